package session.config;

import gb.p_2;

import java.util.Map;

public interface Invoker
{
    Object invoke(Map map, p_2 first, p_2 second, za.d_2 continuation);
}
