/*
 * Single-method contract taking a map, two Kotlin two-argument functions and a continuation.
 */
package session.config;

import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;

import java.util.Map;

public interface Invoker
{
    Object invoke(Map map, Function2 first, Function2 second, Continuation continuation);
}
