package jp.co.garnorio.nihongo.tango;

import android.app.Application;
import android.content.Context;

import androidx.appcompat.app.g_2;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSocketFactory;

import app.study2.DatabaseOpenTask;

import app.startup.Logger;
import app.startup.StartupFlow;

import network.NetworkConnector;
import network.NetworkUtils;
import network.SslSocketFactoryProvider;

public class TangoApp extends Application {
    @Override
    public void onCreate() {
        super.onCreate();

        Logger.logDebug(this, "start onCreate");
        Context context = getApplicationContext();

        g_2.I(true);

        SSLSocketFactory f = SslSocketFactoryProvider.getSocketFactory();
        if(f != null) {
            HttpsURLConnection.setDefaultSSLSocketFactory(f);
        }
        Logger.logDebug(this, "set DefaultSSLSocketFactory");

        DatabaseOpenTask task = new DatabaseOpenTask(context);
        task.startInit(); // initializing database
        Logger.logDebug(this, "started db init");

        NetworkUtils.startWatching(context);
        Logger.logDebug(this, "started NetworkStateWatcher");

        NetworkConnector connector = new NetworkConnector(context);
        connector.start();
        Logger.logDebug(this, "started network connector");

        StartupFlow.getInstance().restartSession(context);
        Logger.logDebug(this, "end onCreate");
    }
}
