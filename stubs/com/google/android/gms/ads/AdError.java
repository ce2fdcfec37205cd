// Stand-in for Google Mobile Ads' AdError: why an ad could not be had.
package com.google.android.gms.ads;

public class AdError
{
    private final int code;

    /**
     * Message and domain are dropped; this stub keeps only the code.
     */
    public AdError(final int code, final String message, final String domain)
    {
        this.code = code;
    }

    public int getCode()
    {
        return code;
    }
}
