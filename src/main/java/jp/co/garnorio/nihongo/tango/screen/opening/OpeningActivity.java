/*
 * Hosts the opening screen. On creation it gets the analytics instance, requests consent info,
 * inflates the bound layout and hands the binding to an OpeningController, which also becomes the
 * layout's view model. Later lifecycle callbacks forward to that controller, which decides whether
 * to animate or navigate.
 */
package jp.co.garnorio.nihongo.tango.screen.opening;

import android.os.Bundle;

import androidx.databinding.DataBindingUtil;

import com.google.firebase.analytics.FirebaseAnalytics;

import ads.ConsentManager;

import base.BaseActivity;

import app.binding.OpeningViewBindingBase;

import app.res.DrawableIds;

public class OpeningActivity extends BaseActivity {

    /**
     * Created in onCreate, so every later callback assumes it is non-null.
     */
    private OpeningController controller;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FirebaseAnalytics.getInstance(this);
        ConsentManager.requestConsentInfo(this);
        OpeningViewBindingBase binding = DataBindingUtil.setContentView(this, DrawableIds.activityOpening);
        controller = new OpeningController(this, binding);
        binding.setViewModel(controller);
    }

    @Override
    protected void onDestroy() {
        // Releases the controller's sound pool before the superclass tears the activity down.
        controller.release();
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        controller.setPaused();
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        controller.setResumed();
    }

    @Override
    protected void onStop() {
        // Marks the controller paused here as well, so a consent result that arrives while stopped
        // does not navigate.
        controller.setPaused();
        super.onStop();
    }
}
