// Stand-in for UMP's FormError: why a consent update or form failed (the stand-in never fails).
package com.google.android.ump;

public class FormError
{
    private final int errorCode;
    private final String message;

    public FormError(final int errorCode, final String message)
    {
        this.errorCode = errorCode;
        this.message = message;
    }

    public int getErrorCode()
    {
        return errorCode;
    }

    public String getMessage()
    {
        return message;
    }
}
