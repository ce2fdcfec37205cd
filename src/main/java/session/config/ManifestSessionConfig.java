/*
 * Reads the app's manifest meta-data once, at construction, and answers session settings from that
 * bundle: an enabled flag, a restart timeout and a sampling rate. Each getter returns null when
 * its key is absent, and waiting for configs is handed to the interface default.
 */
package session.config;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;

import kotlin.coroutines.Continuation;

public final class ManifestSessionConfig implements SessionConfigSource
{
    private static final class Marker {
        private Marker() {}

        public Marker(hb.g_2 marker)
        {
            this();
        }
    }

    public ManifestSessionConfig(Context context) {
        android.content.pm.ApplicationInfo applicationinfo;
        try
        {
            // From API 33 the ApplicationInfoFlags overload is used; older versions pass the same
            // flag value as an int.
            if (Build.VERSION.SDK_INT >= 33)
            {
                android.content.pm.PackageManager packagemanager1 = context.getPackageManager();
                PackageManager.ApplicationInfoFlags applicationinfoflags1 = PackageManager.ApplicationInfoFlags.of(128L);
                applicationinfo = packagemanager1.getApplicationInfo(context.getPackageName(), applicationinfoflags1);
            } else
            {
                applicationinfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), 128);
            }
        }
        catch (Throwable throwable)
        {
            // Lookup failures propagate unchanged, so construction fails rather than leaving
            // metaData unset.
            throw rethrowUnchecked(throwable);
        }
        android.os.Bundle bundle0 = applicationinfo.metaData;
        Bundle bundle;
        // With no meta-data the bundle is null; Bundle.EMPTY lets every getter call containsKey
        // safely and return null.
        if(bundle0 != null) bundle = bundle0;
        else bundle = Bundle.EMPTY;
        metaData = bundle;
    }

    // Rethrows any throwable without declaring checked exceptions.
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable throwable) throws T
    {
        // The unchecked generic cast lets a checked throwable escape without a throws clause.
        throw (T) throwable;
    }

    @Override
    public Boolean getSessionEnabled()
    {
        Boolean boolean1;
        // Checking the key first separates "not configured" (null) from an explicit false.
        if(metaData.containsKey("firebase_sessions_enabled")) boolean1 = Boolean.valueOf(metaData.getBoolean("firebase_sessions_enabled"));
        else
            boolean1 = null;
        return boolean1;
    }

    @Override
    public pb.a_2 getRestartTimeout()
    {
        Object obj;
        if(metaData.containsKey("firebase_sessions_sessions_restart_timeout")){
            // The value is read as a whole number of seconds, so 1800 gives a timeout of 1800
            // seconds.
            long timeout = pb.c_2.o(metaData.getInt("firebase_sessions_sessions_restart_timeout"), pb.d_2.SECONDS);
            obj = pb.a_2.g(timeout);
        }
        else
            obj = null;
        return (pb.a_2) obj;

    }

    @Override
    public Object waitForConfigs(Continuation continuation)
    {
        return SessionConfigSource.Defaults.waitDefault(this, continuation);
    }

    @Override
    public Double getSamplingRate()
    {
        Object obj;
        if(metaData.containsKey("firebase_sessions_sampling_rate"))
        {
            Bundle bundle2 = metaData;
            // Only reached when the key exists, so an absent rate returns null instead of 0.0.
            double d = bundle2.getDouble("firebase_sessions_sampling_rate");
            Double rate = Double.valueOf(d);
            obj = rate;
        }
        else
            obj = null;
        return (Double) obj;

    }

    private final Bundle metaData;

    private static final Marker defaultMarker;

    static {
        defaultMarker = new Marker(null);
    }
}
