// Stand-in for Firebase Auth's FirebaseAuthException: an error of the sign-in stand-in, with its error code.
package com.google.firebase.auth;

import com.google.firebase.FirebaseException;

public class FirebaseAuthException extends FirebaseException
{
    private final String errorCode;

    public FirebaseAuthException(final String errorCode, final String detailMessage)
    {
        super(detailMessage);
        this.errorCode = errorCode;
    }

    public String getErrorCode()
    {
        return errorCode;
    }
}
