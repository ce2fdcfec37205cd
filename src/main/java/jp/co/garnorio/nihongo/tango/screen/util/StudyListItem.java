/*
 * Row of a study list that shows a unit's title, up to two action buttons and a level meter. The
 * buttons open the anki-card, starting-question or question screens, with the unit passed under
 * the "unit" extra. Callers bind a normal unit through bindQuestionOnly or bindAnkiAndQuestion,
 * which choose a row type from the unit's unlocked state, or bind the review row through
 * setFukushu. Each bind first looks up the child views once, so the inflated layout has to contain
 * them.
 */
package jp.co.garnorio.nihongo.tango.screen.util;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import jp.co.garnorio.nihongo.tango.screen.study.StudyListActivity;
import jp.co.garnorio.nihongo.tango.screen.study.ankiCard.startingAnkiCard.StartingAnkiCardActivity;
import jp.co.garnorio.nihongo.tango.screen.study.question.question.QuestionActivity;
import jp.co.garnorio.nihongo.tango.screen.study.question.startingQuestion.StartingQuestionActivity;

import app.res.StringIds;
import app.res.ViewIds;

import app.study.StudyUnit;

import app.startup.Settings;

import base.BaseActivity;

public class StudyListItem extends ConstraintLayout {
    private TextView titleView;
    private Button primaryButton;
    private Button secondaryButton;
    private View levelMeter;

    public StudyListItem(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Looks up the four child views on the first bind only; a null titleView stands for all of
     * them being unset, since they are assigned together.
     */
    private void bindViews() {
        if (this.titleView == null) {
            this.titleView = findViewById(StringIds.K3);
            this.primaryButton = findViewById(StringIds.r);
            this.secondaryButton = findViewById(StringIds.c2);
            this.levelMeter = findViewById(StringIds.V0);
        }
    }

    /**
     * Exposes the second button, which opens a question screen in every row type that shows it.
     */
    public Button getQuestion() {
        return this.secondaryButton;
    }

    private static void launchAnkiCard(StudyListActivity activity, StudyUnit unit, View view) {
        final Intent intent = new Intent(activity, StartingAnkiCardActivity.class);
        intent.putExtra("unit", unit);
        activity.startActivity(intent);
    }

    private static void launchStartingQuestion(StudyListActivity activity, StudyUnit unit, View view) {
        final Intent intent = new Intent(activity, StartingQuestionActivity.class);
        intent.putExtra("unit", unit);
        activity.startActivity(intent);
    }

    /**
     * Unlike the other launchers, this one also calls markDisplayed on the list activity after
     * starting the screen.
     */
    private static void launchQuestion(StudyListActivity activity, StudyUnit unit, View view) {
        final Intent intent = new Intent(activity, QuestionActivity.class);
        intent.putExtra("unit", unit);
        activity.startActivity(intent);
        activity.markDisplayed();
    }

    /**
     * Builds the unit at click time from the plan type and variant stored in Settings at that
     * moment, so a row bound earlier still follows later settings changes.
     */
    private static void launchFukushuQuestion(BaseActivity activity, Context context, View view) {
        final Intent intent = new Intent(activity, QuestionActivity.class);
        intent.putExtra("unit", StudyUnit.createUnit(context, Settings.getPlanType(context), Settings.getPlanVariant(context)));
        activity.startActivity(intent);
    }

    /**
     * Row type 0 shows both buttons, 1 shows only the question button, and any other value hides
     * both; hidden buttons keep any listener from an earlier bind, but while GONE they cannot be
     * clicked.
     */
    private void bindUnit(StudyListActivity activity, StudyUnit unit, int itemType) {
        bindViews();
        this.titleView.setText(unit.getName());
        switch (itemType) {
            case 0:
                this.primaryButton.setOnClickListener(view -> launchAnkiCard(activity, unit, view));
                this.primaryButton.setVisibility(VISIBLE);
                this.secondaryButton.setOnClickListener(view -> launchStartingQuestion(activity, unit, view));
                this.secondaryButton.setVisibility(VISIBLE);
                break;
            case 1:
                this.primaryButton.setVisibility(GONE);
                this.secondaryButton.setOnClickListener(view -> launchQuestion(activity, unit, view));
                this.secondaryButton.setVisibility(VISIBLE);
                break;
            default:
                this.primaryButton.setVisibility(GONE);
                this.secondaryButton.setVisibility(GONE);
                break;
        }
        // The meter's background level is set to the unit's score points and invalidate forces a
        // redraw, so the meter is shown even for locked units.
        this.levelMeter.getBackground().setLevel(unit.getScorePoints());
        this.levelMeter.setVisibility(VISIBLE);
        this.levelMeter.invalidate();
    }

    public void bindQuestionOnly(StudyListActivity activity, StudyUnit unit) {
        // Example: an unlocked unit gets type 1 and one button; a locked unit gets type 2 and no
        // buttons.
        bindUnit(activity, unit, unit.isUnlocked() ? 1 : 2);
    }

    public void bindAnkiAndQuestion(StudyListActivity activity, StudyUnit unit) {
        bindUnit(activity, unit, unit.isUnlocked() ? 0 : 2);
    }

    public void setFukushu(BaseActivity activity) {
        bindViews();
        final Context appContext = activity.getApplicationContext();
        this.titleView.setText(ViewIds.z);
        this.primaryButton.setVisibility(GONE);
        this.secondaryButton.setOnClickListener(view -> launchFukushuQuestion(activity, appContext, view));
        this.secondaryButton.setVisibility(VISIBLE);
        this.levelMeter.setVisibility(INVISIBLE);
    }
}
