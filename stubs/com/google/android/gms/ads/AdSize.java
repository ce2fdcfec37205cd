// Stand-in for Google Mobile Ads' AdSize: the size asked for a banner.
package com.google.android.gms.ads;

import android.content.Context;

public final class AdSize
{
    private final int width;
    private final int height;

    public AdSize(final int width, final int height)
    {
        this.width = width;
        this.height = height;
    }

    /** The anchored adaptive banner size for this width (in dp): the standard 50 dp high banner. */
    public static AdSize getCurrentOrientationAnchoredAdaptiveBannerAdSize(final Context context, final int width)
    {
        // Always 50 high here, unlike Google Mobile Ads, which picks the height from the device.
        return new AdSize(width, 50);
    }
}
