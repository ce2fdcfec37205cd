/*
 * Drives the opening screen. It locks the orientation, loads one sound and plays a three-stage
 * fly-in, hold and fly-out of the image, then asks ConsentManager to gather consent and handles
 * the result through the ConsentCallback methods. The activity's onResume calls setResumed, which
 * runs the animation unless consent was already obtained, in which case it hands off to
 * StartupFlow. The resumed flag gates navigation, so a consent result that arrives in the
 * background waits for the next resume.
 */
package jp.co.garnorio.nihongo.tango.screen.opening;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Service;
import android.content.pm.ActivityInfo;
import android.graphics.Point;
import android.media.AudioAttributes;
import android.media.SoundPool;
import android.os.Bundle;
import android.view.Display;
import android.view.Surface;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;

import ads.ConsentManager;

import app.binding.OpeningViewBindingBase;

import app.res.StyleIds;
import app.res.ViewIds;

import app.startup.Logger;
import app.startup.Settings;
import app.startup.StartupFlow;

import app.ui.screen.FuriganaHelper;

public class OpeningController implements ConsentManager.ConsentCallback {

    // 効果音の音量 (1 - log10(7))。
    private static final float volume = (float) (1.0 - (Math.log(7) / Math.log(10)));

    private final OpeningActivity activity;
    private final OpeningViewBindingBase binding;
    private final SoundPool soundPool;
    private final int soundId;
    /**
     * Stream returned by the last play call, stopped when the hold stage ends; stays 0 until a
     * sound is played.
     */
    private int streamId;
    /**
     * True from the activity's onResume until its next onPause, onStop or onDestroy; consent
     * success navigates only while it is true.
     */
    private boolean resumed;
    /**
     * Set by lockOrientation and chooses which screen dimension sizes the animation; stays false
     * if no WindowManager is found.
     */
    private boolean portrait;
    /**
     * Becomes true once consent is obtained; setResumed then navigates instead of animating.
     */
    private boolean loaded;

    OpeningController(OpeningActivity activity,
                     OpeningViewBindingBase binding) {
        this.activity = activity;
        this.binding = binding;
        setLoaded(false);
        lockOrientation();
        Logger.logDebug(this, "start init sound pool");
        AudioAttributes audioAttributes = new AudioAttributes.Builder()
                .setUsage(AudioAttributes.USAGE_MEDIA)
                .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                .build();
        soundPool = new SoundPool.Builder().setAudioAttributes(audioAttributes).setMaxStreams(1).build();
        // Loading is asynchronous; the returned id is what the hold stage passes to play.
        soundId = soundPool.load(activity, StyleIds.openingSound, 1);
        Logger.logDebug(this, "end init sound pool");
        FuriganaHelper.applyFuriganaStyle(activity.getApplicationContext(), binding.container);
    }

    /**
     * 画面の向きを現在の向きに固定する。
     */
    private void lockOrientation() {
        WindowManager wm = (WindowManager) activity.getSystemService(Service.WINDOW_SERVICE);
        if (wm == null) return;
        // Locks whichever orientation the screen has now: 0 and 180 set portrait true, while 90
        // and 270 lock landscape and reverse landscape.
        switch (wm.getDefaultDisplay().getRotation()) {
        case Surface.ROTATION_0:
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            portrait = true;
            break;
        case Surface.ROTATION_270:
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
            portrait = false;
            break;
        case Surface.ROTATION_180:
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT);
            portrait = true;
            break;
        case Surface.ROTATION_90:
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            portrait = false;
            break;
        }
    }

    private synchronized void setLoaded(boolean loaded) {
        this.loaded = loaded;
    }

    /**
     * {@link ads.ConsentManager.ConsentCallback} インターフェイスのメソッド。
     */
    @Override
    public void onConsentObtained() {
        // Marked loaded first, so if the app is in the background now, the next setResumed
        // navigates instead of replaying the animation.
        setLoaded(true);
        binding.progressBar.setVisibility(View.VISIBLE);
        binding.image.setVisibility(View.GONE);
        binding.text.setVisibility(View.GONE);
        binding.button.setVisibility(View.GONE);
        if (resumed) { // 同意取得のタイミングでアプリがバックグラウンドになっているかも知れない。
            StartupFlow.getInstance().navigateWhenReady(activity);
        }
    }

    /**
     * {@link ads.ConsentManager.ConsentCallback} インターフェイスのメソッド。
     */
    @Override
    public void onConsentError(int reasonId) {

        // エラーメッセージが表示されることになった。

        String text = activity.getResources().getString(
                reasonId != 0 ? reasonId != 1 ? reasonId != 2 ? reasonId != 3 ? reasonId != 4
                        ? ViewIds.consentErrorOther
                        : ViewIds.consentErrorReason4
                        : ViewIds.consentErrorReason3
                        : ViewIds.consentErrorReason2
                        : ViewIds.consentErrorReason1
                        : ViewIds.consentErrorReason0);

        // エラーメッセージとボタンを表示する。
        binding.text.setText(text);
        // The text was chosen by reasonId: 0 through 4 each have their own string, and any other
        // value uses consentErrorOther.
        binding.text.setVisibility(View.VISIBLE);
        binding.button.setVisibility(View.VISIBLE);
        binding.image.setVisibility(View.GONE);
        binding.progressBar.setVisibility(View.GONE);
    }

    /**
     * Called from setResumed on every resume before consent is obtained, so each such resume
     * starts the sequence over.
     */
    void startAnimation() {

        // アニメーションを開始する。
        final View target = binding.image;
        target.setVisibility(View.INVISIBLE); // アニメーション開始時にVISIBLEになる。
        binding.progressBar.setVisibility(View.GONE);
        binding.text.setVisibility(View.GONE);
        binding.button.setVisibility(View.GONE);

        // Posting defers the geometry to the view's message queue, so the image's width and height
        // are read after this call returns rather than now.
        target.post(new Runnable() {
            @Override
            public void run() {

                float afterAlpha = 1.0F, beforeAlpha = 0.5F,
                        afterScaleX, afterScaleY,
                        beforeScaleX, beforeScaleY;

                try {
                    Logger.logDebug(this, "start animation");
                    Display display = activity.getWindowManager().getDefaultDisplay();
                    Point size = new Point();
                    display.getSize(size);
                    float maxX = size.x, maxY = size.y;

                    // Natural size of the image; the scales below are ratios against it, so a zero
                    // size can yield NaN.
                    float bw = target.getWidth(), bh = target.getHeight();

                    // 開始時と最終的なサイズ、中央の位置、入ってくる位置と出ていく位置。
                    float startWidth, startHeight, endWidth, endHeight,
                            centerX, centerY, startX, startY, exitX, exitY;

                    if (portrait) {

                        // 縦向きは画面の幅を基準にする。右上から入り、左下へ出ていく。
                        startWidth = maxX / 10;
                        // Example with a 1080x1920 screen and a 200x200 image: startWidth 108,
                        // endWidth about 462.9, center (440, 860), start (1080, 220), exit (-200,
                        // 1500); entry and exit each move 640 on both axes, a 45-degree diagonal.
                        endWidth = maxX / 7 * 3;
                        centerX = (maxX - bw) / 2;
                        centerY = (maxY - bh) / 2;
                        exitX = -bw;
                        exitY = centerY + (centerX - exitX);
                        startX = maxX;
                        startY = centerY - (maxX - centerX);
                        startHeight = bh * startWidth / bw;
                        endHeight = bh * endWidth / bw;
                    } else {

                        // 横向きは画面の高さを基準にする。右上から入り、左下へ出ていく。
                        startHeight = maxY / 10;
                        // Example with a 1920x1080 screen and a 200x200 image: startHeight 108,
                        // endHeight about 462.9, center (860, 440), start (1500, -200), exit (220,
                        // 1080); again 640 on both axes.
                        startWidth = bw * startHeight / bh;
                        endHeight = 3 * (maxY / 7);
                        centerY = (maxY - bh) / 2;
                        centerX = (maxX - bw) / 2;
                        startY = -bh;
                        exitX = centerX - (maxY - centerY);
                        endWidth = bw * endHeight / bh;
                        startX = centerX + (centerY - startY);
                        exitY = maxY;
                    }

                    // 1秒待ってから始める。
                    Animator set0 = ObjectAnimator.ofFloat(target, "translationX", 0);
                    // This zero-length step also puts translationX back to 0 before the entry.
                    set0.setStartDelay(1000);
                    set0.setDuration(0);

                    // Entry stage: position, scale and alpha all change together over 500 ms,
                    // decelerating into the center.
                    Animator set1a = ObjectAnimator.ofFloat(target, "translationX", startX, centerX);
                    set1a.setInterpolator(new DecelerateInterpolator(1.0F));
                    Animator set1b = ObjectAnimator.ofFloat(target, "translationY", startY, centerY);
                    set1b.setInterpolator(new DecelerateInterpolator(1.0F));

                    // With the portrait example, 108 / 200 = 0.54 and about 462.9 / 200 = 2.31.
                    beforeScaleX = startWidth / bw;
                    afterScaleX = endWidth / bw;
                    // A NaN is turned into an exception, which the catch below logs before going
                    // straight to consent gathering; for example, bw = bh = 0 in portrait makes
                    // startHeight 0/0.
                    if (Float.isNaN(beforeScaleX) || Float.isNaN(afterScaleX)) {
                        throw new IllegalArgumentException("set1 scaleX start=" + beforeScaleX + " end=" + afterScaleX);
                    }
                    Animator set1c = ObjectAnimator.ofFloat(target, "scaleX", beforeScaleX, afterScaleX);
                    set1c.setInterpolator(new DecelerateInterpolator(1.0F));
                    beforeScaleY = startHeight / bh;
                    afterScaleY = endHeight / bh;
                    if (Float.isNaN(beforeScaleY) || Float.isNaN(afterScaleY)) {
                        throw new IllegalArgumentException("set1 scaleY start=" + beforeScaleY + " end=" + afterScaleY);
                    }
                    Animator set1d = ObjectAnimator.ofFloat(target, "scaleY", beforeScaleY, afterScaleY);
                    set1d.setInterpolator(new DecelerateInterpolator(1.0F));
                    Animator set1e = ObjectAnimator.ofFloat(target, "alpha", beforeAlpha, afterAlpha);
                    set1e.setInterpolator(new DecelerateInterpolator(1.0F));

                    AnimatorSet set1 = new AnimatorSet();
                    set1.setDuration(500);
                    set1.playTogether(set1a, set1b, set1c, set1d, set1e);
                    set1.addListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationStart(Animator animation) {
                            // The image stays INVISIBLE until now, so it is not shown at its
                            // layout position during the one-second wait.
                            target.setVisibility(View.VISIBLE);
                        }
                    });

                    // Hold stage: single-value animators keep the image at the center values. With
                    // no duration set on this set, each child uses the default 300 ms after the
                    // 1200 ms delay.
                    Animator set2a = ObjectAnimator.ofFloat(target, "translationX", centerX);
                    Animator set2b = ObjectAnimator.ofFloat(target, "translationY", centerY);
                    if (Float.isNaN(afterScaleX))
                        throw new IllegalArgumentException("set2 scaleX end=" + afterScaleX);
                    Animator set2c = ObjectAnimator.ofFloat(target, "scaleX", afterScaleX);
                    if (Float.isNaN(afterScaleY))
                        throw new IllegalArgumentException("set2 scaleY end=" + afterScaleY);
                    Animator set2d = ObjectAnimator.ofFloat(target, "scaleY", afterScaleY);
                    Animator set2e = ObjectAnimator.ofFloat(target, "alpha", afterAlpha);

                    AnimatorSet set2 = new AnimatorSet();
                    set2.setStartDelay(1200);
                    set2.playTogether(set2a, set2b, set2c, set2d, set2e);
                    set2.addListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationStart(Animator animation) {
                            // The sound plays only when Settings.isOption15 returns true;
                            // otherwise streamId keeps its previous value.
                            if (Settings.isOption15(activity)) {
                                streamId = soundPool.play(soundId, volume, volume, 1, 0, 1.0F);
                            }
                        }

                        @Override
                        public void onAnimationEnd(Animator animation) {
                            // Stops the sound when the hold stage ends, so it does not carry into
                            // the exit.
                            soundPool.stop(streamId);
                        }
                    });

                    // Exit stage: returns to the starting scale and 0.5 alpha while accelerating
                    // toward the lower-left exit point over 500 ms.
                    Animator set3a = ObjectAnimator.ofFloat(target, "translationX", exitX);
                    set3a.setInterpolator(new AccelerateInterpolator(1.0F));
                    Animator set3b = ObjectAnimator.ofFloat(target, "translationY", exitY);
                    set3b.setInterpolator(new AccelerateInterpolator(1.0F));
                    if (Float.isNaN(beforeScaleX))
                        throw new IllegalArgumentException("set3 scaleX end=" + beforeScaleX);
                    Animator set3c = ObjectAnimator.ofFloat(target, "scaleX", beforeScaleX);
                    set3c.setInterpolator(new AccelerateInterpolator(1.0F));
                    if (Float.isNaN(beforeScaleY))
                        throw new IllegalArgumentException("set3 scaleY end=" + beforeScaleY);
                    Animator set3d = ObjectAnimator.ofFloat(target, "scaleY", beforeScaleY);
                    set3d.setInterpolator(new AccelerateInterpolator(1.0F));
                    Animator set3e = ObjectAnimator.ofFloat(target, "alpha", beforeAlpha);
                    set3e.setInterpolator(new AccelerateInterpolator(1.0F));

                    AnimatorSet set3 = new AnimatorSet();
                    set3.setDuration(500);
                    set3.playTogether(set3a, set3b, set3c, set3d, set3e);
                    set3.addListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            Logger.logDebug(this, "end animation");
                            // Consent gathering starts only after the exit stage ends, with this
                            // controller as the callback.
                            ConsentManager.gatherConsent(activity, OpeningController.this);
                        }
                    });

                    AnimatorSet playSet = new AnimatorSet();
                    playSet.playSequentially(set0, set1, set2, set3);
                    playSet.start();
                } catch (RuntimeException e) {
                    // Any runtime failure during setup, including the NaN checks, is logged as an
                    // OpeningError event with its message, and startup still goes on to consent
                    // gathering.
                    Bundle bundle = new Bundle();
                    bundle.putString("message", e.getMessage());
                    activity.logEvent("OpeningError", bundle);
                    ConsentManager.gatherConsent(activity, OpeningController.this);
                }
            }
        });
    }

    void setPaused() {
        // Cleared on pause or stop so a late consent result does not navigate from the background.
        resumed = false;
    }

    void setResumed() {
        resumed = true;
        // Consent was obtained while paused, so navigate now and skip the animation.
        if (loaded) { StartupFlow.getInstance().navigateWhenReady(activity); return; } // 同意取得が一時停止中だった
        startAnimation();
    }

    public void onSkip(View view) {
        activity.finish();
    }

    void release() {
        resumed = false;
        // After release, the pool must not be used for play or stop. resumed is cleared first so
        // that a later consent success does not navigate.
        soundPool.release();
    }
}
