/*
 * Runs one timed flashcard session for a StudyUnit and serves as view model for the bound layout.
 * The constructor either restores the cards, position and face from a saved Bundle or starts a
 * TangoSearchLoader, whose result arrives in onResult and is shown by loadData. An
 * AnkiCardPresenter holds the cards, and this class maps flings and button clicks onto it.
 * ElapsedTimer ticks drive the progress bar. finishSession reports the answered items and updates
 * the stored per-card time estimate, and destroy must be called to release the presenter, the
 * timer thread and the sound player.
 */
package jp.co.garnorio.nihongo.tango.screen.study.ankiCard.ankiCard;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;

import audio.SoundEffects;

import base.BaseActivity;

import app.binding.AnkiCardViewBindingBase;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import jp.co.garnorio.nihongo.tango.tutorial.StudyTutorialFragment;
import jp.co.garnorio.nihongo.tango.tutorial.TutorialOverlayFragment;

import app.loader.BackgroundTask;
import app.loader.TangoSearchLoader;
import app.loader.UnitNameLoader;

import app.startup.AppLocale;
import app.startup.DurationFormatter;
import app.startup.ElapsedTimer;
import app.startup.Logger;
import app.startup.Settings;

import app.study2.TotalStudyUpdate;

import app.study.StudyUnit;

import app.ui.screen.FuriganaHelper;

public class AnkiCardController implements BackgroundTask.Callback, ElapsedTimer.TickListener, TutorialOverlayFragment.TutorialListener {

    private final Context context;
    private final StudyUnit studyUnit;

    private final AnkiCardPresenter cardPager;

    private final AnkiCardViewBindingBase binding;
    private final StudyTutorialFragment tutorialFragment;

    /**
     * Time budget in seconds for the whole deck, set by setTotalTime and compared with each tick
     * in onTick.
     */
    private float maxSeconds;
    private final ElapsedTimer timer;
    private final ProgressBar progressBar;

    private final SoundEffects feedbackPlayer;

    private boolean isLoaded;

    AnkiCardController(final BaseActivity activity,
                              final AnkiCardViewBindingBase binding,
                              final StudyTutorialFragment tutorialFragment,
                              final StudyUnit studyUnit, final Bundle savedInstanceState) {
        this.context = activity.getApplicationContext();
        this.binding = binding;
        this.tutorialFragment = tutorialFragment;
        this.studyUnit = studyUnit;
        this.progressBar = binding.progressBar;
        this.feedbackPlayer = new SoundEffects(context, 1);

        this.timer = new ElapsedTimer("AnkiCardTimer", this, savedInstanceState);
        this.cardPager = new AnkiCardPresenter(context, activity, this, binding.cardContainer,
                binding.loadingView, timer, binding.rotateButton, binding.flipButton);
        cardPager.setFlingListener(this::onFling);

        binding.titleText.setText(studyUnit.getName());
        final Locale locale = AppLocale.getLocale();
        // The name is reloaded only when the current locale string differs from the unit's title;
        // the loader's result then replaces the text set just above.
        if (!locale.toString().equals(studyUnit.getTitle())) {
            BackgroundTask.Callback callback = (task, result) -> updateTitle(binding, task, (StudyUnit) result);
            new UnitNameLoader(context, callback, studyUnit).execute();
        }
        FuriganaHelper.applyFuriganaStyle(context, binding.constraintLayout);
        tutorialFragment.registerTarget("rotateButton", binding.rotateButton);

        if (savedInstanceState != null && savedInstanceState.getBoolean(
                "isLoaded")) {
            this.isLoaded = true;
            final ArrayList dataSet = savedInstanceState.getParcelableArrayList(
                    "dataSet");
            // saveState stores getCurrentIndex(); every value except -1 is decremented here before
            // setItems, so a saved 3 becomes 2, while -1 passes through as it does for a fresh
            // load.
            int position = savedInstanceState.getInt("position");
            if (position != -1) {
                position--;
            }
            cardPager.setItems(dataSet, position);
            final boolean isFront = savedInstanceState.getBoolean("showsFront");
            showCard(isFront);
        } else {
            this.isLoaded = false;
            new TangoSearchLoader(context, this, studyUnit, 1, true, null).execute();
        }
    }

    private void stopTimer() {
        timer.stopThread();
    }

    private void release() {
        cardPager.submitAnswers();
        cardPager.release();
    }

    private boolean isShowingFront() {
        return cardPager.isShowingFront();
    }

    // A mostly horizontal fling to the left advances to the next card.
    private boolean onFling(final int velocityX, final int velocityY) {
        int absVelocityY = Math.abs(velocityY);
        if (absVelocityY < 2000) {
            if (velocityX < -2000) {
                stopFeedback();
                cardPager.advance();
            }
            // Any fling whose vertical speed is under 2000 is consumed, even when it does not
            // advance: velocityX -2500 with velocityY 300 advances; velocityX 1500 only returns
            // true; velocityY 2500 returns false.
            return true;
        } else {
            return false;
        }
    }

    private static void updateTitle(final AnkiCardViewBindingBase binding,
                                    final BackgroundTask task,
                                    final StudyUnit setName) {
        binding.titleText.setText(setName.getName());
    }

    private void showCard(boolean isFront) {
        final int count = cardPager.getItemCount();
        showCount(count);
        // The deck's budget is the stored per-card estimate times the card count, e.g. 5.0 seconds
        // for 20 cards gives 100 seconds; the bar's maximum truncates this to whole seconds.
        setTotalTime(Settings.getFloatOption2(context) * count);
        binding.loadingView.setVisibility(View.INVISIBLE);
        binding.cardContainer.setVisibility(View.VISIBLE);
        binding.flipButton.setVisibility(View.VISIBLE);
        binding.rotateButton.setVisibility(View.VISIBLE);

        cardPager.showCard(isFront);
    }

    private void setTotalTime(final float totalTime) {
        this.maxSeconds = totalTime;
        final ProgressBar progressBar = this.progressBar;
        progressBar.setMax((int) totalTime);
        progressBar.setSecondaryProgress(0);
        progressBar.invalidate();

        final String timeText = DurationFormatter.durationFromSec(context, totalTime);
        binding.timeText.setText(timeText);
    }

    private void showCount(final int count) {
        final String countText = Integer.toString(count);
        binding.countText.setText(countText);
    }

    /**
     * Pairs with onShow: while the tutorial overlay is visible, the presenter and the timer's
     * second segment are paused, and hiding the overlay resumes both.
     */
    @Override
    public void onHide() {
        cardPager.setPaused(false);
        timer.resumeSegment2();
    }

    @Override
    public void onShow() {
        cardPager.setPaused(true);
        timer.pauseSegment2();
    }

    @Override
    public void onTick(final long elapsed) {
        // Ticks carry milliseconds. Once the seconds exceed the budget, the bar's maximum grows to
        // the elapsed time, the secondary progress fills it and the primary stays at the budget,
        // e.g. budget 60 with elapsed 75000 gives max 75, secondary 75 and progress 60.
        final int seconds = (int) (elapsed / 1000L);
        if (seconds <= maxSeconds) {
            progressBar.setProgress(seconds);
            progressBar.setSecondaryProgress(0);
        } else {
            progressBar.setMax(seconds);
            progressBar.setSecondaryProgress(seconds);
            progressBar.setProgress((int) maxSeconds);
        }
        binding.backTitle.setText(DurationFormatter.durationSec(context, seconds));
    }

    /**
     * Submits the answers and releases the presenter before stopping the timer thread and the
     * sound player; called from the activity's onDestroy.
     */
    void destroy() {
        release();
        stopTimer();
        feedbackPlayer.release();
    }

    void finishSession() {
        // stopFeedback runs only for an unanswered current card; the timer is then paused so the
        // elapsed total read next is fixed.
        if (!cardPager.isAnswered()) {
            stopFeedback();
        }
        timer.pauseSegment1();
        final long totalElapsed = timer.getElapsed();
        Logger.logDebug(this, "finished."
                + totalElapsed / 1000L);
        // One more than the zero-based index; it is both the limit passed to getAnsweredItems and
        // the divisor for the average time per card.
        final int currentIndex = cardPager.getCurrentIndex() + 1;
        final List answeredItems = cardPager.getAnsweredItems(currentIndex);
        if (answeredItems.size() != 0) {
            final long endTime = System.currentTimeMillis();
            final TotalStudyUpdate totalStudyUpdate
                    = new TotalStudyUpdate(context, endTime, totalElapsed,
                    studyUnit, answeredItems);
            totalStudyUpdate.schedule();

            // Moves the stored estimate one fifth of the way toward this session's seconds per
            // card, e.g. old 5.0 and 80000 ms over 10 cards gives (4*5.0 + 8.0) / 5 = 5.6.
            final float newEstimate = (4f * Settings.getFloatOption2(context) + (totalElapsed / 1000f) / (currentIndex))
                    / 5f;
            Settings.setFloatOption2(context, newEstimate);
            cardPager.openResultList(totalElapsed, studyUnit);
        }
    }

    @Override
    public void onResult(final BackgroundTask task, final Object result) {
        loadData(task, (ArrayList) result);
    }

    public void onNextClick(final View view) {
        stopFeedback();
        cardPager.advance();
    }

    public void loadData(final BackgroundTask task, final ArrayList dataSet) {
        // A null list is ignored, leaving isLoaded false; otherwise the deck starts at -1 showing
        // the front face, and the timer is reset.
        if (dataSet != null) {
            cardPager.setItems(dataSet, -1);
            showCard(true);

            timer.reset();
            isLoaded = true;
        }
    }

    void startFeedback() {
        feedbackPlayer.playFirst();
    }

    void stopFeedback() {
        feedbackPlayer.playSecond();
    }

    public void onFlipClick(final View view) {
        cardPager.flipCard();
    }

    void saveState(final Bundle outState) {
        // The keys written here are exactly the ones the constructor reads back when it is rebuilt
        // from this Bundle.
        outState.putBoolean("isLoaded", isLoaded);
        outState.putParcelableArrayList("dataSet", cardPager.getItems());
        outState.putInt("position", cardPager.getCurrentIndex());
        outState.putBoolean("showsFront", isShowingFront());
        timer.saveState(outState);
    }

    void setButtonsEnabled(final boolean enabled) {
        binding.rotateButton.setEnabled(enabled);
        binding.flipButton.setEnabled(enabled);
    }

    void setNumberText(final int number) {
        final String countText = Integer.toString(number);
        binding.numberText.setText(countText);
    }

    void attachListener() {
        tutorialFragment.showRotateTip(this);
    }

    void resumeTimer() {
        timer.resumeSegment1();
    }

    void pauseTimer() {
        timer.pauseSegment1();
    }
}
