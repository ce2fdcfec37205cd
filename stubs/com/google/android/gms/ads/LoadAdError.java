// Stand-in for Google Mobile Ads' LoadAdError: why an ad load failed; the stand-in always answers "no fill" (3).
package com.google.android.gms.ads;

public final class LoadAdError extends AdError
{
    public LoadAdError(final int code, final String message, final String domain)
    {
        super(code, message, domain);
    }
}
