// Stand-in for Firebase Analytics' FirebaseAnalytics: nothing is sent anywhere; events and user properties are
// only written to the debug log.
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

public final class FirebaseAnalytics
{
    private static final String TAG = "FirebaseAnalytics";
    private static FirebaseAnalytics instance;

    private FirebaseAnalytics()
    {
    }

    public static synchronized FirebaseAnalytics getInstance(final Context context)
    {
        if (instance == null)
        {
            instance = new FirebaseAnalytics();
        }
        return instance;
    }

    public void logEvent(final String name, final Bundle params)
    {
        Log.d(TAG, "event " + name + " " + params);
    }

    public void setUserProperty(final String name, final String value)
    {
        Log.d(TAG, "user property " + name + "=" + value);
    }
}
