/*
 * Shows multiple-choice questions on two inflated copies of one page layout, alternating them in
 * the fling switcher with slide animations. advance fills whichever page is off screen with the
 * next question's chapter labels, prompt and four choices, then flips to it. A tap on a choice
 * disables all four options and passes the choice's text to submitAnswer, whose delayed advance
 * starts the cycle again. When the list runs out, advance calls the presenter's finish and closes
 * the activity.
 */
package jp.co.garnorio.nihongo.tango.screen.study.question.question;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.Locale;

import base.BaseActivity;
import jp.co.garnorio.nihongo.util.FlingViewSwitcher;
import jp.co.garnorio.nihongo.util.FuriganaTextView;
import res.R;
import app.ui.screen.FuriganaHelper;
import app.startup.AppLocale;
import app.startup.Settings;
import app.study.Question;

class TwoPageQuestionScreen extends QuestionScreen {
    /**
     * Views of one page, looked up once when the page is created and reused for every question
     * shown on it.
     */
    private static class PageViews {
        ScrollView scrollView;
        TextView primaryText;
        TextView secondaryText;
        FuriganaTextView furiganaText;
        ViewGroup optionA;
        ViewGroup optionB;
        ViewGroup optionC;
        ViewGroup optionD;
        FuriganaTextView sentence1;
        FuriganaTextView sentence2;
        FuriganaTextView sentence3;
        FuriganaTextView sentence4;
    }

    private final PageViews[] pages;

    TwoPageQuestionScreen(Context context, BaseActivity activity, QuestionController presenter, FlingViewSwitcher flingSwitcher, View rootView) {
        super(context, activity, presenter, flingSwitcher, rootView);
        flingSwitcher.setInAnimation(AnimationUtils.loadAnimation(context, R.anim.slide_in_right));
        flingSwitcher.setOutAnimation(AnimationUtils.loadAnimation(context, R.anim.slide_out_left));
        LayoutInflater inflater = LayoutInflater.from(context);
        // two pages are inflated so the switcher can alternate between them
        inflater.inflate(R.layout.question_page, flingSwitcher);
        inflater.inflate(R.layout.question_page, flingSwitcher);
        View.OnClickListener optionClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PageViews page;
                // Only the page now on screen takes taps, so the other page's options are left
                // alone.
                if (flingSwitcher.getCurrentView() == pages[0].scrollView) {
                    page = pages[0];
                } else {
                    page = pages[1];
                }
                // All four options and the next button are disabled so that a second tap cannot
                // submit again before advance enables them.
                page.optionA.setEnabled(false);
                page.optionB.setEnabled(false);
                page.optionC.setEnabled(false);
                page.optionD.setEnabled(false);
                presenter.setNextEnabled(false);
                // The answer is the text of the child tagged choice inside the tapped option,
                // which submitAnswer compares with the correct answer.
                FuriganaTextView optionText = (FuriganaTextView) view.findViewWithTag("choice");
                String answer = optionText.getText();
                submitAnswer(answer);
            }
        };
        pages = new PageViews[2];
        // Before any showNext, the current view is the first inflated page and the next view the
        // second, so pages[0] and pages[1] follow inflation order.
        pages[0] = createPageViews(flingSwitcher.getCurrentView(), optionClickListener);
        pages[1] = createPageViews(flingSwitcher.getNextView(), optionClickListener);
    }

    private PageViews createPageViews(View pageView, View.OnClickListener optionClickListener) {
        PageViews views = new PageViews();
        views.scrollView = (ScrollView) pageView;
        views.primaryText = pageView.findViewById(R.id.level_text);
        views.secondaryText = pageView.findViewById(R.id.sub_level_text);
        views.furiganaText = pageView.findViewById(R.id.answer_furigana_text);
        views.optionA = pageView.findViewById(R.id.choice1_layout);
        views.optionA.setOnClickListener(optionClickListener);
        views.optionB = pageView.findViewById(R.id.choice2_layout);
        views.optionB.setOnClickListener(optionClickListener);
        views.optionC = pageView.findViewById(R.id.choice3_layout);
        views.optionC.setOnClickListener(optionClickListener);
        views.optionD = pageView.findViewById(R.id.choice4_layout);
        views.optionD.setOnClickListener(optionClickListener);
        views.sentence1 = pageView.findViewById(R.id.sentence1_furigana_text);
        views.sentence2 = pageView.findViewById(R.id.sentence2_furigana_text);
        views.sentence3 = pageView.findViewById(R.id.sentence3_furigana_text);
        views.sentence4 = pageView.findViewById(R.id.sentence4_furigana_text);
        FuriganaHelper.applyFuriganaStyle(context, pageView);
        return views;
    }

    @Override
    void pause() {
    }

    @Override
    void resume() {
    }

    @Override
    void advance() {
        // The root view that submitAnswer made visible is hidden again before the next question.
        rootView.setVisibility(View.INVISIBLE);
        // With index 4 and 10 items, item 5 is loaded; at index 9 the else branch finishes
        // instead.
        if (index + 1 < items.size()) {
            Question question = (Question) items.get(index + 1);
            answered = false;
            PageViews page;
            // The page that is not on screen is filled, the opposite of the click listener's
            // choice, because showNext then brings it in.
            if (flingSwitcher.getCurrentView() != pages[0].scrollView) {
                page = pages[0];
            } else {
                page = pages[1];
            }
            index++;
            int questionType = question.getType();
            // Type ranges pick the chapter label: 10–19 word, any other type below 30 sentence,
            // 30s conjugation, 40s grammar, 50s listening, 60s phrase, and 70 or above none. Types
            // under 10 fall into the sentence branch.
            if (questionType >= 10 && questionType < 20) {
                page.primaryText.setText(context.getString(R.string.chapter_word));
            } else if (questionType < 30) {
                page.primaryText.setText(context.getString(R.string.chapter_sentence1));
            } else if (questionType < 40) {
                page.primaryText.setText(context.getString(R.string.chapter_conjugation));
            } else if (questionType < 50) {
                page.primaryText.setText(context.getString(R.string.chapter_grammar));
            } else if (questionType < 60) {
                page.primaryText.setText(context.getString(R.string.chapter_listening));
            } else if (questionType < 70) {
                page.primaryText.setText(context.getString(R.string.chapter_phrase));
            } else {
                page.primaryText.setText("");
            }
            // The second, English label appears only for plan type 0 with plan variant 0 and a
            // non-Japanese locale; otherwise it is emptied and removed from the layout.
            if (Settings.getPlanType(context) == 0 && Settings.getPlanVariant(context) == 0 && !AppLocale.getLocale().equals(Locale.JAPANESE)) {
                if (questionType >= 10 && questionType < 20) {
                    page.secondaryText.setText(context.getString(R.string.chapter_word_english));
                } else if (questionType < 30) {
                    page.secondaryText.setText(context.getString(R.string.chapter_sentence2));
                } else if (questionType < 40) {
                    page.secondaryText.setText(context.getString(R.string.chapter_conjugation_english));
                } else if (questionType < 50) {
                    page.secondaryText.setText(context.getString(R.string.chapter_grammar_english));
                } else if (questionType < 60) {
                    page.secondaryText.setText(context.getString(R.string.chapter_listening_english));
                } else if (questionType < 70) {
                    page.secondaryText.setText(context.getString(R.string.chapter_phrase_english));
                } else {
                    page.secondaryText.setText("");
                }
                page.secondaryText.setVisibility(View.VISIBLE);
            } else {
                page.secondaryText.setText("");
                page.secondaryText.setVisibility(View.GONE);
            }
            page.furiganaText.setText(question.getItem());
            question.prepareChoices();
            page.sentence1.setText(question.getChoice(0));
            page.sentence2.setText(question.getChoice(1));
            page.sentence3.setText(question.getChoice(2));
            page.sentence4.setText(question.getChoice(3));
            FuriganaHelper.applyFuriganaVisibility(context, question.getType(), page.furiganaText, page.sentence1, page.sentence2, page.sentence3, page.sentence4);
            // A page is reused every other question, so options disabled by the last tap on it are
            // enabled and shown again.
            page.optionA.setEnabled(true);
            page.optionB.setEnabled(true);
            page.optionC.setEnabled(true);
            page.optionD.setEnabled(true);
            page.optionA.invalidate();
            page.optionB.invalidate();
            page.optionC.invalidate();
            page.optionD.invalidate();
            page.optionA.setVisibility(View.VISIBLE);
            page.optionB.setVisibility(View.VISIBLE);
            page.optionC.setVisibility(View.VISIBLE);
            page.optionD.setVisibility(View.VISIBLE);
            // 33 is View.FOCUS_UP, so the reused page scrolls back to its top.
            page.scrollView.fullScroll(33);
            flingSwitcher.showNext();
            presenter.setNextEnabled(true);
            // The counter is one-based: index 5 is shown as 6.
            presenter.showPageNumber(index + 1);
        } else {
            // index is not moved here, so finish counts index + 1 questions, which is the whole
            // list when all were reached.
            presenter.finish();
            activity.finish();
        }
    }
}
