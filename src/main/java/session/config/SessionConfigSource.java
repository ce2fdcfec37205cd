package session.config;

import wa.t_2;

public interface SessionConfigSource
{
    Boolean getSessionEnabled();
    pb.a_2 getRestartTimeout();
    Object waitForConfigs(za.d_2 continuation);
    Double getSamplingRate();

    public abstract class Defaults {
        public static Object waitDefault(SessionConfigSource SessionConfigSource, za.d_2 continuation) {
            return t_2.a;
        }
    }
}
