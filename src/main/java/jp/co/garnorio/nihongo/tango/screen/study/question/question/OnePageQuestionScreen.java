/*
 * Runs a quiz one question at a time on a single page with four options. advance moves to the next
 * item; a question with an audio key whose status is not 2 first gets the loading view and a
 * paused segment 3 timer, and onItemReady shows it later, once the loader reports that exact item.
 * showPage fills the texts and choices, re-enables input and plays the sound, while choosing an
 * option disables the options and the next button before handing the option text to submitAnswer.
 * pause unloads and releases the loader; resume only restarts the timer.
 */
package jp.co.garnorio.nihongo.tango.screen.study.question.question;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.Collections;

import audio.KanaAudioLoader;
import base.BaseActivity;
import jp.co.garnorio.nihongo.util.FlingViewSwitcher;
import jp.co.garnorio.nihongo.util.FuriganaTextView;
import jp.co.garnorio.nihongo.tango.R;
import app.ui.screen.FuriganaHelper;
import app.startup.ElapsedTimer;
import app.study.Question;

/**
 * 五十音コースの問題画面：1ページで4択を出す。聞き取り問題（音声のある問題）は音声が届くまで
 * 読み込み中の表示にして時間を止め（区間3）、届いたら出題して音声を流す。問題文をタップすると再生し直す。
 */
class OnePageQuestionScreen extends QuestionScreen implements KanaAudioLoader.ItemListener {
    private final View loadingView;
    private final ElapsedTimer timer;
    private final Button skipButton;
    private final KanaAudioLoader audioLoader;
    private final ScrollView scrollView;
    private final TextView primaryText;
    private final TextView secondaryText;
    private final FuriganaTextView questionText;
    /**
     * Option containers and their texts share the indexes 0-3, matching question.getChoice(i).
     */
    private final View[] options = new View[4];
    private final FuriganaTextView[] sentences = new FuriganaTextView[4];

    OnePageQuestionScreen(Context context, BaseActivity activity, QuestionController presenter, FlingViewSwitcher flingSwitcher, View rootView, View loadingView, ElapsedTimer timer, Button skipButton) {
        super(context, activity, presenter, flingSwitcher, rootView);
        this.loadingView = loadingView;
        this.timer = timer;
        this.skipButton = skipButton;
        this.audioLoader = new KanaAudioLoader(context, this);
        // The current view is read right after inflating, so the new page is taken as the
        // switcher's child; the page root must be a ScrollView for the cast below.
        LayoutInflater.from(context).inflate(R.layout.question_page, flingSwitcher);
        View page = flingSwitcher.getCurrentView();
        scrollView = (ScrollView) page;
        primaryText = page.findViewById(R.id.level_text);
        secondaryText = page.findViewById(R.id.sub_level_text);
        questionText = page.findViewById(R.id.answer_furigana_text);
        // Tapping the question replays its sound; playSound ignores the tap when the question has
        // no playable sound.
        questionText.setOnClickListener(view -> playSound());
        int[] optionIds = {R.id.choice1_layout, R.id.choice2_layout, R.id.choice3_layout, R.id.choice4_layout};
        int[] sentenceIds = {R.id.sentence1_furigana_text, R.id.sentence2_furigana_text, R.id.sentence3_furigana_text, R.id.sentence4_furigana_text};
        for (int i = 0; i < 4; i++) {
            options[i] = page.findViewById(optionIds[i]);
            options[i].setOnClickListener(this::onOptionClick);
            sentences[i] = page.findViewById(sentenceIds[i]);
        }
        FuriganaHelper.applyFuriganaStyle(context, page);
    }

    /**
     * All four options and the next button are disabled first so a second tap cannot submit again;
     * the chosen text is the child tagged "choice".
     */
    private void onOptionClick(View view) {
        setOptionsEnabled(false);
        presenter.setNextEnabled(false);
        FuriganaTextView optionText = (FuriganaTextView) view.findViewWithTag("choice");
        submitAnswer(optionText.getText());
    }

    private void setOptionsEnabled(boolean enabled) {
        for (View option : options) {
            option.setEnabled(enabled);
        }
    }

    private void playSound() {
        // Nothing plays while index lies outside the item list.
        if (index < 0 || index >= items.size()) {
            return;
        }
        Question question = (Question) items.get(index);
        // Only questions with an audio key and status 2 are played.
        if (question.getKey() != null && question.getStatus() == 2) {
            audioLoader.playKana(question.getKey());
        }
    }

    // 音声を待つ間は問題を隠し、時間を止める
    private void showLoading() {
        timer.pauseSegment3();
        flingSwitcher.setVisibility(View.INVISIBLE);
        skipButton.setVisibility(View.INVISIBLE);
        loadingView.setVisibility(View.VISIBLE);
    }

    private void showPage(Question question) {
        loadingView.setVisibility(View.INVISIBLE);
        flingSwitcher.setVisibility(View.VISIBLE);
        skipButton.setVisibility(View.VISIBLE);
        timer.resumeSegment3();
        primaryText.setText("");
        secondaryText.setVisibility(View.GONE);
        // A question with an audio key shows empty text, so it is answered by ear; one without a
        // key shows getItem().
        questionText.setText(question.getKey() != null ? "" : question.getItem());
        // prepareChoices runs before the four getChoice reads.
        question.prepareChoices();
        for (int i = 0; i < 4; i++) {
            sentences[i].setText(question.getChoice(i));
            options[i].setVisibility(View.VISIBLE);
        }
        FuriganaHelper.applyFuriganaVisibility(context, question.getType(), questionText, sentences[0], sentences[1], sentences[2], sentences[3]);
        setOptionsEnabled(true);
        // The same ScrollView serves every question, so each new page starts scrolled back to the
        // top.
        scrollView.fullScroll(View.FOCUS_UP);
        presenter.setNextEnabled(true);
        // Page numbers shown are 1-based.
        presenter.showPageNumber(index + 1);
        playSound();
    }

    // stopQuestion: pause() ends the sound (pending loads and the player), resume() lets the timer run on
    @Override
    void pause() {
        audioLoader.unloadAll(items);
        audioLoader.release();
    }

    @Override
    void resume() {
        timer.resumeSegment3();
    }

    @Override
    void advance() {
        rootView.setVisibility(View.INVISIBLE);
        if (index + 1 < items.size()) {
            index++;
            // Reset so that onItemReady accepts the sound for this question.
            answered = false;
            Question question = (Question) items.get(index);
            if (question.getKey() != null) {
                question.attachAudioLoader(audioLoader);
                if (question.getStatus() != 2) {
                    showLoading();
                    // Only this question is requested, at position 0 of a one-item list; returning
                    // here leaves the page hidden until onItemReady shows it.
                    audioLoader.loadAround(Collections.singletonList(question), 0);
                    return;
                }
            }
            showPage(question);
        } else {
            // Past the last item the controller is finished before the activity.
            presenter.finish();
            activity.finish();
        }
    }

    @Override
    public void onItemReady(KanaAudioLoader.AudioItem item) {
        // The page is shown through runOnUiThread, so views are only touched on the UI thread.
        activity.runOnUiThread(() -> {
            // Stale callbacks are dropped: the activity must still be running, the question
            // unanswered, and the ready item the very object at the current index (compared by
            // reference), so a late load for an earlier question does nothing.
            if (!activity.isFinishing() && !answered && index >= 0 && index < items.size() && items.get(index) == item) {
                showPage((Question) item);
            }
        });
    }
}
