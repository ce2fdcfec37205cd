package ads;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.material.bottomappbar.BottomAppBar;

import d3.c_2;
import d3.f_2;
import d3.g_2;
import d3.h_2;
import d3.l_2;

import app.res.DimenIds;
import app.res.ViewIds;

import util.AppUtils;

import base.BaseActivity;

public abstract class BannerAds {

    public static void pauseBanner(h_2 banner) {
        if (banner != null) {
            banner.a();
        }
    }

    private static g_2 getAdSize(BaseActivity activity, int width) {
        Display display = activity.getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        if (width == 0) {
            width = outMetrics.widthPixels;
        }

        float density = outMetrics.density;
        int adWidth = (int)(width/density);
        return g_2.a(activity, adWidth);
    }

    @Nullable
    public static h_2 addBannerAd(BaseActivity activity) {
        final ViewGroup bannerContainer = activity.findViewById(ViewIds.bottomAppBar);
        if (bannerContainer == null) {
            return null;
        }

        final Context appCtx = activity.getApplicationContext();
        h_2 adView = null;

        if (!AppUtils.isAdFree(appCtx)) {
            final f_2 adRequest = ConsentManager.newAdRequest();

            adView = new h_2(activity);
            adView.setAdUnitId("YOUR_BANNER_AD_UNIT_ID");
            final g_2 adSize = getAdSize(activity, bannerContainer.getWidth());
            adView.setAdSize(adSize);
            bannerContainer.addView(adView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

            final h_2 finalAdView = adView;
            adView.setAdListener(new c_2() {
                @Override
                public void onAdLoaded() {
                    setBannerVisibility(activity, AppUtils.isAdFree(appCtx) ? View.GONE : View.VISIBLE);
                }

                @Override
                public void onAdFailedToLoad(@NonNull l_2 adError) {
                    final int errCode = adError.a();
                    if (!AppUtils.isAdFree(appCtx)) {
                        int reloadDelay;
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
                    setBannerVisibility(activity, View.GONE);
                }

                private static void retryLoad(Context appCtx, h_2 adView, f_2 adRequest) {
                    if (!AppUtils.isAdFree(appCtx)) {
                        adView.b(adRequest);
                    }
                }
            });

            adView.b(adRequest);
        }
        setBannerVisibility(activity, View.GONE);
        return adView;
    }

    public static void resumeBanner(h_2 banner) {
        if (banner != null) {
            banner.c();
        }
    }

    public static void destroyBanner(BaseActivity activity, h_2 banner) {
        if (banner != null) {
            banner.d();
        }
        boolean adFree = AppUtils.isAdFree(activity.getApplicationContext());
        if (adFree) {
            setBannerVisibility(activity, View.GONE);
        }
    }

    private static void setBannerVisibility(BaseActivity activity, int vis) {
        BottomAppBar appBar = activity.findViewById(ViewIds.bottomAppBar);

        int count = appBar.getChildCount();
        for (int i = 0; i < count; ++i) {
            View child = appBar.getChildAt(i);
            if (child instanceof h_2) {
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
