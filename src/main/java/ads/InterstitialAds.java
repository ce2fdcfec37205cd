package ads;

import android.content.Context;

import d3.k_2;
import d3.l_2;

import n3.a_2;
import n3.b_2;

import audio.BackgroundMusicPlayer;

import util.AppUtils;

import base.BaseActivity;

public abstract class InterstitialAds {

    private static a_2 interstitialAd;
    private static long loadTimeMillis;
    private static boolean adShownFlag;

    public static void loadInterstitialIfNeeded(Context appCtx) {
        if (!AppUtils.isAdFree(appCtx)) {
            loadInterstitial(appCtx);
        }
    }

    private static void loadInterstitial(final Context appCtx) {
        if (interstitialAd == null || (loadTimeMillis + (60*60 * 1000) < System.currentTimeMillis())) {
            a_2.load(
                    appCtx,
                    "YOUR_INTERSTITIAL_AD_UNIT_ID",
                    ConsentManager.newAdRequest(),
                    new b_2() {
                        @Override
                        public void onAdLoaded(a_2 ad) {
                            interstitialAd = ad;
                            loadTimeMillis = System.currentTimeMillis();
                        }

                        @Override
                        public void onAdFailedToLoad(l_2 adError) {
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
            if (interstitialAd != null && (loadTimeMillis + (60*60 * 1000) > System.currentTimeMillis())) {
                interstitialAd.setFullScreenContentCallback(new k_2() {

                    @Override
                    public void a() {

                    }

                    @Override
                    public void b() {
                        if (adShownFlag) {
                            BackgroundMusicPlayer.getInstance().play(appCtx);
                        }
                        interstitialAd = null;
                        loadTimeMillis = 0L;
                    }

                    @Override
                    public void c(d3.a_2 adError) {
                        if (adShownFlag) {
                            BackgroundMusicPlayer.getInstance().play(appCtx);
                        }
                        interstitialAd = null;
                        loadTimeMillis = 0L;
                    }

                    @Override
                    public void d() {

                    }

                    @Override
                    public void e() {

                    }
                });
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
