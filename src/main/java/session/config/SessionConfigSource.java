/*
 * Contract for session settings; boxed return types let a source report unset values as null, and
 * Defaults.waitDefault completes at once with Unit.
 */
package session.config;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.time.Duration;

public interface SessionConfigSource
{
    Boolean getSessionEnabled();
    Duration getRestartTimeout();
    Object waitForConfigs(Continuation continuation);
    Double getSamplingRate();

    public abstract class Defaults {
        public static Object waitDefault(SessionConfigSource SessionConfigSource, Continuation continuation) {
            return Unit.INSTANCE;
        }
    }
}
