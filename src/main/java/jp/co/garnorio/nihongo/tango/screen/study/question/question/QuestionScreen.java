/*
 * Holds the ordered question list and the current position shared by both screen variants. It
 * checks answers and hands results over, while subclasses supply advance, pause and resume. index
 * is -1 before the first question and is moved forward by a subclass's advance, which also clears
 * answered. submitAnswer sets answered, marks the question right or wrong, records it with a
 * QuestionSeigoUpdate and schedules advance after 500 ms.
 */
package jp.co.garnorio.nihongo.tango.screen.study.question.question;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import base.BaseActivity;
import jp.co.garnorio.nihongo.tango.screen.study.question.resultList.QuestionResultListActivity;
import jp.co.garnorio.nihongo.util.FlingViewSwitcher;
import app.study.Question;
import app.study.StudyUnit;
import app.study2.QuestionSeigoUpdate;

abstract class QuestionScreen {
    /**
     * Owned list that setItems copies into; getItems returns this same instance, so saveState
     * writes the live list.
     */
    final ArrayList items;
    final Context context;
    final BaseActivity activity;
    final QuestionController presenter;
    final FlingViewSwitcher flingSwitcher;
    final View rootView;
    boolean answered;
    /**
     * Zero-based position of the question on screen; -1 before any is shown.
     */
    int index;

    QuestionScreen(Context context, BaseActivity activity, QuestionController presenter, FlingViewSwitcher flingSwitcher, View rootView) {
        this.items = new ArrayList();
        this.context = context;
        this.activity = activity;
        this.presenter = presenter;
        this.flingSwitcher = flingSwitcher;
        this.rootView = rootView;
    }

    abstract void pause();

    abstract void resume();

    abstract void advance();

    /**
     * Shows the same state as a wrong answer (background level 0, presenter onResume) without
     * scoring or recording anything.
     */
    void showIdle() {
        Drawable screenBackground = this.rootView.getBackground();
        screenBackground.setLevel(0);
        this.rootView.setVisibility(View.VISIBLE);
        this.presenter.onResume();
        this.rootView.invalidate();
    }

    void openResults(long time, StudyUnit unit) {
        Intent intent = new Intent(this.activity, QuestionResultListActivity.class);
        intent.putExtra("time", time);
        intent.putExtra("unit", unit);
        List newArrayList;
        // Items 0 through index go to the results; with index 4 that is five items. The subList
        // view is copied into a new ArrayList for the intent extra.
        if (this.items.size() == 0) {
            newArrayList = this.items;
        } else {
            newArrayList = this.items.subList(0, this.index + 1);
        }
        ArrayList trimmedList = new ArrayList(newArrayList);
        intent.putParcelableArrayListExtra("itemList", trimmedList);
        this.activity.startActivity(intent);
    }

    /**
     * Returns a view backed by items, not a copy, covering the first index entries. An empty list
     * is returned as is.
     */
    List getItemsUpTo(int index) {
        List result;
        if (this.items.size() == 0) {
            result = this.items;
        } else {
            result = this.items.subList(0, index);
        }
        return result;
    }

    ArrayList getItems() {
        return this.items;
    }

    int getCount() {
        return this.items.size();
    }

    int getIndex() {
        return this.index;
    }

    boolean isAnswered() {
        return this.answered;
    }

    /**
     * A null answer, as sent by skip or a left fling, never equals the correct answer and is
     * scored wrong. A null correct answer also scores wrong.
     */
    void submitAnswer(String answer) {
        Question question = (Question) this.items.get(this.index);
        question.setUserAnswer(answer);
        String correctAnswer = question.getCorrectAnswer();
        boolean isCorrect = false;
        if (correctAnswer != null && correctAnswer.equals(answer)) {
            isCorrect = true;
        }
        // background level 1 marks a correct answer, level 0 a wrong one
        if (isCorrect) {
            question.setSeigo(true);
            this.rootView.getBackground().setLevel(1);
            this.presenter.onPause();
        } else {
            question.setSeigo(false);
            this.rootView.getBackground().setLevel(0);
            this.presenter.onResume();
        }
        this.rootView.invalidate();
        // finish reads this flag to decide whether to show the idle state.
        this.answered = true;
        new QuestionSeigoUpdate(this.context, question.getItemNo(), question.isSeigo()).schedule();
        this.rootView.setVisibility(View.VISIBLE);
        this.flingSwitcher.postDelayed(() -> advance(), 500);
    }

    /**
     * Null input leaves the list empty. The index is stored as given, so callers pass -1 for a
     * fresh list or the restored position.
     */
    void setItems(ArrayList items, int index) {
        this.items.clear();
        if (items != null) {
            this.items.addAll(items);
        }
        this.index = index;
    }

    void setFlingListener(FlingViewSwitcher.OnFlingListener listener) {
        this.flingSwitcher.setOnFlingListener(listener);
    }
}
