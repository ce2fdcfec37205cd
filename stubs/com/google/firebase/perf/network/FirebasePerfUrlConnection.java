// Stand-in for Firebase Performance Monitoring's FirebasePerfUrlConnection: measures nothing and hands back the
// connection it was given.
package com.google.firebase.perf.network;

public class FirebasePerfUrlConnection
{
    private FirebasePerfUrlConnection()
    {
    }

    public static Object instrument(final Object connection)
    {
        return connection;
    }
}
