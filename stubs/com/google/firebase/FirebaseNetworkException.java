// Stand-in for Firebase's FirebaseNetworkException: a Firebase call that failed for want of a network. The stand-ins
// work in-process and never raise it; the app's error display checks for it.
package com.google.firebase;

public class FirebaseNetworkException extends FirebaseException
{
    public FirebaseNetworkException(final String message)
    {
        super(message);
    }
}
