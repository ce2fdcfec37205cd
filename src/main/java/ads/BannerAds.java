/*
 * Manages an adaptive banner ad inside the activity's bottom app bar. addBannerAd sizes an AdView
 * from the container or screen width, attaches it, starts loading and keeps it hidden until its
 * listener reports a successful load; some failed loads are retried after a delay. Every
 * visibility change goes through setBannerVisibility, which also adjusts the bar's cradle offset.
 * Ad-free state is checked again at load, retry and resume time.
 */
package ads;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.material.bottomappbar.BottomAppBar;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;

import app.res.DimenIds;
import app.res.ViewIds;

import util.AppUtils;

import base.BaseActivity;

public abstract class BannerAds {

    /**
     * Null-safe, so callers can pass the possibly null result of addBannerAd directly.
     */
    public static void destroyBanner(AdView banner) {
        if (banner != null) {
            banner.destroy();
        }
    }

    /**
     * Converts a pixel width to density-independent units for the anchored adaptive size; for
     * example 1080 px at density 2.75 gives 392 after truncation.
     */
    private static AdSize getAdSize(BaseActivity activity, int width) {
        Display display = activity.getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        // A container that has not been laid out yet reports width 0, so the full display width is
        // used instead.
        if (width == 0) {
            width = outMetrics.widthPixels;
        }

        float density = outMetrics.density;
        int adWidth = (int)(width/density);
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(activity, adWidth);
    }

    /**
     * Returns null when the bottom app bar is absent or the app is ad-free; otherwise returns the
     * attached AdView, which the caller keeps for pause, resume and destroy.
     */
    @Nullable
    public static AdView addBannerAd(BaseActivity activity) {
        final ViewGroup bannerContainer = activity.findViewById(ViewIds.bottomAppBar);
        if (bannerContainer == null) {
            return null;
        }

        final Context appCtx = activity.getApplicationContext();
        AdView adView = null;

        if (!AppUtils.isAdFree(appCtx)) {
            final AdRequest adRequest = ConsentManager.newAdRequest();

            adView = new AdView(activity);
            adView.setAdUnitId("YOUR_BANNER_AD_UNIT_ID");
            final AdSize adSize = getAdSize(activity, bannerContainer.getWidth());
            adView.setAdSize(adSize);
            bannerContainer.addView(adView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

            final AdView finalAdView = adView;
            adView.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    // Ad-free state is checked again because it may have changed while the request
                    // was in flight.
                    setBannerVisibility(activity, AppUtils.isAdFree(appCtx) ? View.GONE : View.VISIBLE);
                }

                @Override
                public void onAdFailedToLoad(@NonNull LoadAdError adError) {
                    final int errCode = adError.getCode();
                    if (!AppUtils.isAdFree(appCtx)) {
                        int reloadDelay;
                        // Error code 2 is retried after 5 seconds and code 3 after 60 seconds; any
                        // other code gets no retry.
                        switch (errCode) {
                            case 2:
                                reloadDelay = 5000;
                                break;
                            case 3:
                                reloadDelay = 60000;
                                break;
                            default:
                                reloadDelay = -1;
                                break;
                        }
                        if (reloadDelay >= 0) {
                            bannerContainer.postDelayed(() -> retryLoad(appCtx, finalAdView, adRequest), reloadDelay);
                        }
                    }
                    // The banner is hidden on every failure, including those with a retry
                    // scheduled; only onAdLoaded shows it again.
                    setBannerVisibility(activity, View.GONE);
                }

                // Checks ad-free state again at retry time, so a delayed reload is dropped if ads
                // were turned off during the wait.
                private static void retryLoad(Context appCtx, AdView adView, AdRequest adRequest) {
                    if (!AppUtils.isAdFree(appCtx)) {
                        adView.loadAd(adRequest);
                    }
                }
            });

            adView.loadAd(adRequest);
        }
        // Loading is asynchronous, so this hides the new banner at once and the listener reveals
        // it when an ad arrives; it also runs in the ad-free case.
        setBannerVisibility(activity, View.GONE);
        return adView;
    }

    public static void pauseBanner(AdView banner) {
        if (banner != null) {
            banner.pause();
        }
    }

    /**
     * Resuming can only hide the banner; showing it is left to the load listener.
     */
    public static void resumeBanner(BaseActivity activity, AdView banner) {
        if (banner != null) {
            banner.resume();
        }
        boolean adFree = AppUtils.isAdFree(activity.getApplicationContext());
        if (adFree) {
            setBannerVisibility(activity, View.GONE);
        }
    }

    /**
     * Acts on the first AdView child of the bar only and does nothing if there is none. Hiding
     * zeroes the cradle offset and makes the bar INVISIBLE, so it keeps its layout space.
     */
    private static void setBannerVisibility(BaseActivity activity, int vis) {
        BottomAppBar appBar = activity.findViewById(ViewIds.bottomAppBar);

        int count = appBar.getChildCount();
        for (int i = 0; i < count; ++i) {
            View child = appBar.getChildAt(i);
            if (child instanceof AdView) {
                child.setVisibility(vis);
                if (vis == View.VISIBLE) {
                    appBar.setCradleVerticalOffset(activity.getResources().getDimensionPixelOffset(DimenIds.bannerCradleOffset));
                    appBar.setVisibility(View.VISIBLE);
                } else {
                    appBar.setCradleVerticalOffset(0);
                    appBar.setVisibility(View.INVISIBLE);
                }
                break;
            }
        }
    }

}
