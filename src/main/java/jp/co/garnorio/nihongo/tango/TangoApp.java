/*
 * Application subclass whose onCreate runs once per process, before any activity, and sets up
 * process-wide state. It enables AppCompat vector resources, installs a default HTTPS socket
 * factory when one can be built, then starts database opening, network monitoring and pinging, and
 * restarts the session, logging each step.
 */
package jp.co.garnorio.nihongo.tango;

import android.app.Application;
import android.content.Context;

import androidx.appcompat.app.AppCompatDelegate;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSocketFactory;

import app.study2.DatabaseOpenTask;

import app.startup.Logger;
import app.startup.StartupFlow;

import app.net.PingTask;
import app.net.NetworkUtils;
import app.net.TlsSocketFactory;

public class TangoApp extends Application {
    @Override
    public void onCreate() {
        super.onCreate();

        Logger.logDebug(this, "start onCreate");
        Context context = getApplicationContext();

        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);

        // A null factory leaves the platform default for HttpsURLConnection unchanged.
        SSLSocketFactory f = TlsSocketFactory.createTlsSocketFactory();
        if(f != null) {
            HttpsURLConnection.setDefaultSSLSocketFactory(f);
        }
        Logger.logDebug(this, "set DefaultSSLSocketFactory");

        DatabaseOpenTask task = new DatabaseOpenTask(context);
        task.schedule(); // initializing database
        Logger.logDebug(this, "started db init");

        NetworkUtils.monitorNetwork(context);
        Logger.logDebug(this, "started NetworkStateWatcher");

        PingTask connector = new PingTask(context);
        connector.start();
        Logger.logDebug(this, "started network connector");

        StartupFlow.getInstance().restartSession(context);
        Logger.logDebug(this, "end onCreate");
    }
}
