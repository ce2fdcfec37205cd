/*
 * Starts a quiz from the intent's unit and question count, closing at once when the unit is
 * missing, and forwards lifecycle events to QuestionController. Pause stops its timer, resume
 * pauses background music and restarts the timer, state saving and release go to it, and Back
 * finishes the controller and then the activity.
 */
package jp.co.garnorio.nihongo.tango.screen.study.question.question;

import android.os.Bundle;
import android.view.KeyEvent;

import androidx.databinding.DataBindingUtil;

import audio.BackgroundMusicPlayer;

import base.BaseActivity;

import app.binding.QuestionBindingBase;

import app.startup.Logger;

import app.study.StudyUnit;

import jp.co.garnorio.nihongo.tango.R;

/**
 * 問題画面。出題と解答は QuestionController が受け持つ。
 * extra: unit（単元）、shutsudaisu（出題数。ないときは全問）
 */
public class QuestionActivity extends BaseActivity {

    /**
     * Null when the intent had no unit, and after onDestroy; each callback checks it.
     */
    private QuestionController controller;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        QuestionBindingBase binding = DataBindingUtil.setContentView(this, R.layout.activity_question);
        StudyUnit unit = getIntent().getParcelableExtra("unit");
        if (unit == null) {
            finish();
            return;
        }
        int count = getIntent().getIntExtra("shutsudaisu", Integer.MAX_VALUE);
        controller = new QuestionController(this, binding, unit, count, savedInstanceState);
        binding.setQuestion(controller);
    }

    @Override
    protected void onDestroy() {
        if (controller != null) {
            controller.release();
            controller = null;
        }
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed here: the controller is finished first, then the activity, and the
        // default Back handling never runs.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Logger.logDebug(this, "onKeyDown");
            if (controller != null) {
                controller.finish();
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
            controller.stopTimer();
        }
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (controller != null) {
            // Music is paused only when a controller exists, that is, when a quiz was set up.
            BackgroundMusicPlayer.getInstance().pause();
            controller.resumeTimer();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (controller != null) {
            controller.saveState(outState);
        }
    }
}
