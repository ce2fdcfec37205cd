/*
 * Hosts the card-study screen: it inflates the bound layout, reads the StudyUnit passed as the
 * intent extra "unit", and builds an AnkiCardController from the binding, the tutorial fragment
 * and any saved state, then sets it as the layout's view model. Each later lifecycle callback
 * forwards to that controller: pause and resume drive its timer, saving state delegates to it,
 * destruction releases it, and Back ends the session.
 */
package jp.co.garnorio.nihongo.tango.screen.study.ankiCard.ankiCard;

import android.os.Bundle;
import android.view.KeyEvent;

import androidx.databinding.DataBindingUtil;

import audio.BackgroundMusicPlayer;

import base.BaseActivity;

import app.binding.AnkiCardViewBindingBase;

import jp.co.garnorio.nihongo.tango.tutorial.StudyTutorialFragment;

import res.LayoutIds;
import res.ViewIds;

import app.startup.Logger;

import app.study.StudyUnit;

public class AnkiCardActivity extends BaseActivity {

    private AnkiCardController controller;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final AnkiCardViewBindingBase binding = DataBindingUtil.setContentView(this, LayoutIds.ankiCard);
        final StudyUnit unit = getIntent().getParcelableExtra("unit");
        // Without a unit nothing can be studied, so the activity closes before any controller
        // exists; that is why every later callback checks for null.
        if (unit == null) {
            finish();
            return;
        }
        final StudyTutorialFragment tutorialFragment
                = (StudyTutorialFragment) getSupportFragmentManager().findFragmentById(
                ViewIds.studyTutorialFragment);
        controller = new AnkiCardController(this, binding, tutorialFragment, unit, savedInstanceState);
        binding.setViewModel(controller);
    }

    @Override
    protected void onDestroy() {
        if (controller != null) {
            controller.destroy();
            controller = null;
        }
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(final int keyCode, final KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Logger.logDebug(this, "onKeyDown");
            // finishSession runs while the controller still exists and before finish(); returning
            // true consumes the key so the default Back handling does not also run.
            if (controller != null) {
                controller.finishSession();
            }
            finish();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    protected void onPause() {
        if (controller != null) {
            controller.pauseTimer();
        }
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (controller != null) {
            controller.attachListener();
            BackgroundMusicPlayer.getInstance().pause();
            controller.resumeTimer();
        }
    }

    @Override
    protected void onSaveInstanceState(final Bundle outState) {
        super.onSaveInstanceState(outState);
        if (controller != null) {
            controller.saveState(outState);
        }
    }
}
