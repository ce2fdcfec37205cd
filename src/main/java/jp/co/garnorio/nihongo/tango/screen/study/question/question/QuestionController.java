/*
 * Runs one quiz session. It picks a two-page or one-page QuestionScreen by plan type, then either
 * loads questions through QuestionQuery or restores them from saved state. It shows elapsed time
 * on a progress bar against a limit built from the stored average seconds per question. The screen
 * calls back here to enable the next button, show the page number and finish. finish schedules a
 * StudyProgressUpdate, folds this session's pace into the stored average and opens the results.
 * saveState must write the same keys the constructor reads on restore.
 */
package jp.co.garnorio.nihongo.tango.screen.study.question.question;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;

import java.util.ArrayList;
import java.util.List;

import audio.SoundEffects;
import base.BaseActivity;
import app.binding.QuestionBindingBase;
import jp.co.garnorio.nihongo.tango.tutorial.TutorialOverlayFragment;
import app.loader.BackgroundTask;
import app.loader.QuestionQuery;
import app.loader.UnitNameLoader;
import app.ui.screen.FuriganaHelper;
import app.startup.AppLocale;
import app.startup.DurationFormatter;
import app.startup.ElapsedTimer;
import app.startup.Logger;
import app.startup.Settings;
import app.study.StudyUnit;
import app.study2.StudyProgressUpdate;

public class QuestionController implements BackgroundTask.Callback, ElapsedTimer.TickListener, TutorialOverlayFragment.TutorialListener {
    private final Context context;
    private final QuestionBindingBase binding;
    private final SoundEffects sessionTimer;
    private final StudyUnit unit;
    private final QuestionScreen questionScreen;
    private final ElapsedTimer countdownTimer;
    private final ProgressBar progressBar;
    /**
     * Seconds allowed for the whole set; written by updateTimeLimit and compared with every tick
     * in onTick.
     */
    private float timeLimit;
    /**
     * True once questions exist, from the query or from saved state; saved so that a restore skips
     * the query.
     */
    private boolean loaded;

    QuestionController(BaseActivity activity, QuestionBindingBase binding, StudyUnit unit, int variation, Bundle savedInstanceState) {
        context = activity.getApplicationContext();
        this.binding = binding;
        this.unit = unit;
        this.progressBar = binding.progressBar;
        sessionTimer = new SoundEffects(context, 0);
        countdownTimer = new ElapsedTimer("QuestionTimer", this, savedInstanceState);
        // Plan type 0 gets the two-page multiple-choice screen; every other value gets the
        // one-page screen, which also receives the time bar, the timer and the show button.
        if (Settings.getPlanType(context) == 0) {
            questionScreen = new TwoPageQuestionScreen(context, activity, this, binding.switcher, binding.clickArea);
        } else {
            questionScreen = new OnePageQuestionScreen(context, activity, this, binding.switcher, binding.clickArea, binding.timeBar, countdownTimer, binding.showButton);
        }
        questionScreen.setFlingListener((v, v1) -> onFling(v, v1));
        binding.levelText.setText(unit.getName());
        String contentLocale = AppLocale.getLocale().toString();
        // When the locale string differs from the unit's title, the unit name is reloaded in the
        // background and the level text is set again from the result.
        if (!contentLocale.equals(unit.getTitle())) {
            new UnitNameLoader(context, (backgroundTask, object)
                    -> updateTitle(binding, backgroundTask, (StudyUnit) object), unit).execute();
        }
        FuriganaHelper.applyFuriganaStyle(context, binding.root);
        // A null bundle, or one saved before loading finished, starts a fresh query; otherwise the
        // saved list and position are reused and the timer keeps its restored state.
        if (savedInstanceState == null || !savedInstanceState.getBoolean("isLoaded")) {
            loaded = false;
            new QuestionQuery(context, this, unit, variation).execute();
        } else {
            loaded = true;
            ArrayList dataSet = savedInstanceState.getParcelableArrayList("dataSet");
            int position = savedInstanceState.getInt("position");
            // The saved index is stepped back one because showQuestion's delayed advance moves
            // forward by one: a saved 3 becomes 2, and question 3 is shown again. A saved -1
            // (nothing shown yet) stays -1, so item 0 comes first.
            if (position != -1) {
                position--;
            }
            restoreDataSet(dataSet, position);
            showQuestion();
        }
    }

    private void pauseTimer() {
        countdownTimer.stopThread();
    }

    private void stopQuestion() {
        questionScreen.pause();
        questionScreen.resume();
    }

    private ArrayList getDataSet() {
        return questionScreen.getItems();
    }

    private int getPosition() {
        return questionScreen.getIndex();
    }

    private boolean onFling(int velocityX, int velocityY) {
        // a mostly horizontal fling to the left skips the current question
        if (Math.abs(velocityY) < 2000) {
            if (velocityX < -2000) {
                questionScreen.submitAnswer(null);
            }
            // Returns true whenever vertical speed is under 2000, even for a rightward or slow
            // fling that does nothing; steeper flings return false.
            return true;
        }
        return false;
    }

    private static void updateTitle(QuestionBindingBase binding, BackgroundTask task, StudyUnit unit) {
        binding.levelText.setText(unit.getName());
    }

    /**
     * The limit is the question count times the stored average: 20 questions at 6.0 seconds each
     * gives 120 seconds. The first question is shown by a post on the switcher 200 ms later.
     */
    private void showQuestion() {
        int total = questionScreen.getCount();
        showCount(total);
        updateTimeLimit(total * Settings.getFloatOption3(context));
        binding.timeBar.setVisibility(View.INVISIBLE);
        binding.switcher.setVisibility(View.VISIBLE);
        binding.showButton.setVisibility(View.VISIBLE);
        binding.switcher.postDelayed(() -> questionScreen.advance(), 200);
    }

    private void restoreDataSet(ArrayList items, int position) {
        questionScreen.setItems(items, position);
    }

    private void updateTimeLimit(float limit) {
        timeLimit = limit;
        // The bar's maximum is the limit cut to whole seconds, matching the whole-second progress
        // set in onTick.
        progressBar.setMax((int) limit);
        progressBar.setSecondaryProgress(0);
        progressBar.invalidate();
        String text = DurationFormatter.durationFromSec(context, limit);
        binding.titleText.setText(text);
    }

    private void showCount(int count) {
        String text = Integer.toString(count);
        binding.timeText.setText(text);
    }

    @Override
    public void onShow() {
        countdownTimer.pauseSegment2();
    }

    @Override
    public void onTick(long milliseconds) {
        // Example: with a 120-second limit, a tick at 130500 ms gives 130 seconds. The max and
        // secondary progress become 130 and the primary progress 120.
        int seconds = (int) (milliseconds / 1000);
        if (seconds <= timeLimit) {
            progressBar.setProgress(seconds);
            progressBar.setSecondaryProgress(0);
        } else {
            // past the time limit the overrun is shown as secondary progress
            progressBar.setMax(seconds);
            progressBar.setSecondaryProgress(seconds);
            progressBar.setProgress((int) timeLimit);
        }
        String text = DurationFormatter.durationSec(context, seconds);
        binding.hintText.setText(text);
    }

    @Override
    public void onHide() {
        countdownTimer.resumeSegment2();
    }

    void release() {
        stopQuestion();
        pauseTimer();
        sessionTimer.release();
    }

    void finish() {
        Logger.logDebug(this, "finish");
        // The current question may be unanswered; it is put into the idle state before the results
        // open.
        if (!questionScreen.isAnswered()) {
            questionScreen.showIdle();
        }
        countdownTimer.pauseSegment1();
        long elapsedTime = countdownTimer.getElapsed();
        // index is zero-based, so index 9 means ten questions reached. With index -1 the sublist
        // is empty and the method returns, so answered is at least 1 when used as a divisor below.
        int answered = questionScreen.getIndex() + 1;
        List items = questionScreen.getItemsUpTo(answered);
        if (items.size() == 0) {
            return;
        }
        long timestamp = System.currentTimeMillis();
        new StudyProgressUpdate(context, timestamp, elapsedTime, unit, items).schedule();
        // running average of seconds per question, weighted 4:1 toward the stored value
        float currentAverage = Settings.getFloatOption3(context);
        float timeInSeconds = elapsedTime / 1000.0F;
        // Example: 60 seconds over 20 questions is 3 seconds each; with a stored 6 the new value
        // is (3 + 24) / 5 = 5.4.
        float secondsPerQuestion = timeInSeconds / answered;
        Settings.setFloatOption3(context, (secondsPerQuestion + currentAverage * 4) / 5);
        questionScreen.openResults(elapsedTime, unit);
    }

    @Override
    public void onResult(BackgroundTask task, Object result) {
        onDataLoaded(task, (ArrayList) result);
    }

    public void onSkip(View view) {
        questionScreen.submitAnswer(null);
    }

    /**
     * A null result leaves the screen empty and loaded false. Index -1 makes the first advance
     * show item 0. The timer is reset only after a fresh load, not after a restore.
     */
    public void onDataLoaded(BackgroundTask task, ArrayList result) {
        if (result != null) {
            questionScreen.setItems(result, -1);
            showQuestion();
            countdownTimer.reset();
            loaded = true;
            binding.switcher.forceLayout();
        }
    }

    void onPause() {
        sessionTimer.playFirst();
    }

    void onResume() {
        sessionTimer.playSecond();
    }

    /**
     * position is stored raw; the constructor steps it back one when restoring.
     */
    void saveState(Bundle outState) {
        outState.putBoolean("isLoaded", loaded);
        outState.putParcelableArrayList("dataSet", getDataSet());
        outState.putInt("position", getPosition());
        countdownTimer.saveState(outState);
    }

    void setNextEnabled(boolean enabled) {
        binding.showButton.setEnabled(enabled);
    }

    void showPageNumber(int number) {
        binding.counterText.setText(String.valueOf(number));
    }

    void resumeTimer() {
        countdownTimer.resumeSegment1();
    }

    void stopTimer() {
        countdownTimer.pauseSegment1();
    }
}
