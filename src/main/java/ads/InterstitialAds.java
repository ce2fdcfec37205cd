/*
 * Caches one interstitial ad for up to an hour and shows it on request, pausing background music
 * around it. loadInterstitial fills interstitialAd and loadTimeMillis; showInterstitial reads them
 * and its callbacks clear them once the ad closes or fails to show. The next showInterstitial call
 * then finds no ad and starts a load instead of showing one. adShownFlag carries whether music was
 * playing into those callbacks.
 */
package ads;

import android.content.Context;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;

import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import audio.BackgroundMusicPlayer;

import util.AppUtils;

import base.BaseActivity;

public abstract class InterstitialAds {

    /**
     * Shared by all callers; an ad older than 60*60*1000 = 3,600,000 ms counts as expired.
     */
    private static InterstitialAd interstitialAd;
    private static long loadTimeMillis;
    private static boolean adShownFlag;

    public static void loadInterstitialIfNeeded(Context appCtx) {
        if (!AppUtils.isAdFree(appCtx)) {
            loadInterstitial(appCtx);
        }
    }

    private static void loadInterstitial(final Context appCtx) {
        // Skips the request while a cached ad is less than an hour old.
        if (interstitialAd == null || (loadTimeMillis + (60*60 * 1000) < System.currentTimeMillis())) {
            InterstitialAd.load(
                    appCtx,
                    "YOUR_INTERSTITIAL_AD_UNIT_ID",
                    ConsentManager.newAdRequest(),
                    new InterstitialAdLoadCallback() {
                        @Override
                        public void onAdLoaded(InterstitialAd ad) {
                            interstitialAd = ad;
                            loadTimeMillis = System.currentTimeMillis();
                        }

                        @Override
                        public void onAdFailedToLoad(LoadAdError adError) {
                            // A failed load keeps the cached ad unless it has reached the one-hour
                            // limit.
                            if (interstitialAd != null && (loadTimeMillis + (60*60 * 1000) <= System.currentTimeMillis())) {
                                interstitialAd = null;
                                loadTimeMillis = 0L;
                            }
                        }
                    });
        }
    }

    public static void showInterstitial(BaseActivity activity) {
        final Context appCtx = activity.getApplicationContext();
        if (!AppUtils.isAdFree(appCtx)) {
            // A missing or expired ad is not shown; the else branch starts a load so a later call
            // can show one.
            if (interstitialAd != null && (loadTimeMillis + (60*60 * 1000) > System.currentTimeMillis())) {
                interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {

                    @Override
                    public void onAdClicked() {

                    }

                    @Override
                    public void onAdDismissedFullScreenContent() {
                        if (adShownFlag) {
                            BackgroundMusicPlayer.getInstance().play(appCtx);
                        }
                        // Nothing is preloaded after a show; the next showInterstitial call
                        // triggers the load.
                        interstitialAd = null;
                        loadTimeMillis = 0L;
                    }

                    @Override
                    public void onAdFailedToShowFullScreenContent(AdError adError) {
                        if (adShownFlag) {
                            BackgroundMusicPlayer.getInstance().play(appCtx);
                        }
                        interstitialAd = null;
                        loadTimeMillis = 0L;
                    }

                    @Override
                    public void onAdImpression() {

                    }

                    @Override
                    public void onAdShowedFullScreenContent() {

                    }
                });
                // The flag is captured before show, so the callbacks resume music only if it was
                // playing when the ad began.
                BackgroundMusicPlayer player = BackgroundMusicPlayer.getInstance();
                adShownFlag = player.isPlaying();
                if (adShownFlag) {
                    player.pause();
                }
                interstitialAd.show(activity);
            } else {
                loadInterstitial(appCtx);
            }
        }
    }
}
