// Stand-in for Google Mobile Ads' FullScreenContentCallback: told what a shown full-screen ad does. The stand-in
// never has such an ad, so it is never called.
package com.google.android.gms.ads;

public abstract class FullScreenContentCallback
{
    public void onAdClicked()
    {
    }

    public void onAdDismissedFullScreenContent()
    {
    }

    public void onAdFailedToShowFullScreenContent(final AdError adError)
    {
    }

    public void onAdImpression()
    {
    }

    public void onAdShowedFullScreenContent()
    {
    }
}
