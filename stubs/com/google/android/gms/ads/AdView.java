// Stand-in for Google Mobile Ads' AdView: a banner that shows no ad. It is an empty View; each load reports
// "no fill" to its AdListener on the main looper, so the app's own no-ad path runs.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

public final class AdView extends View
{
    private AdListener adListener;
    private boolean destroyed;

    public AdView(final Context context)
    {
        super(context);
    }

    public void setAdUnitId(final String adUnitId)
    {
    }

    public void setAdSize(final AdSize adSize)
    {
    }

    public void setAdListener(final AdListener adListener)
    {
        this.adListener = adListener;
    }

    /**
     * No check that size and ad unit id are set, unlike Google Mobile Ads, which throws then.
     */
    public void loadAd(final AdRequest adRequest)
    {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (!destroyed && adListener != null)
            {
                adListener.onAdFailedToLoad(
                    new LoadAdError(AdRequest.ERROR_CODE_NO_FILL, "No fill.", "com.google.android.gms.ads"));
            }
        });
    }

    public void pause()
    {
    }

    public void resume()
    {
    }

    public void destroy()
    {
        destroyed = true;
    }
}
