// Stand-in for FirebaseUI Auth's FirebaseUiException: why the sign-in screens failed, with FirebaseUI's error code
// (0 unknown error, 1 no network).
package com.firebase.ui.auth;

public class FirebaseUiException extends Exception
{
    private final int errorCode;

    public FirebaseUiException(final int code, final String message, final Throwable cause)
    {
        super(message, cause);
        this.errorCode = code;
    }

    public int getErrorCode()
    {
        return errorCode;
    }
}
