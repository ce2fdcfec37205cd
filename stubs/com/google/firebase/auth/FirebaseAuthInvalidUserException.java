// Stand-in for Firebase Auth's FirebaseAuthInvalidUserException: the user asked for is not (or no longer) signed in.
package com.google.firebase.auth;

public class FirebaseAuthInvalidUserException extends FirebaseAuthException
{
    public FirebaseAuthInvalidUserException(final String errorCode, final String detailMessage)
    {
        super(errorCode, detailMessage);
    }
}
