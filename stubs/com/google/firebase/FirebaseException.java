// Stand-in for Firebase's FirebaseException: the base of the Firebase stand-ins' errors.
package com.google.firebase;

public class FirebaseException extends Exception
{
    public FirebaseException(final String detailMessage)
    {
        super(detailMessage);
    }
}
