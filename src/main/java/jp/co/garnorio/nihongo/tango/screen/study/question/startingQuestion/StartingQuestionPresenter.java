/*
 * Sets up the screen shown before a quiz for one study unit, where a seek bar picks what
 * percentage of the unit's words to ask and the hint, estimated time and buttons follow from it.
 * Counts come from a UnitCountLoader that reports back through onResult into onCountsLoaded, and
 * the loader is rerun whenever refreshView, the choice switch or the filter dialog changes
 * Settings. getQuestionCount combines the loaded totals with the seek bar percentage, and every
 * view update and both start paths read it. The displayed flag records that a quiz activity was
 * launched, and saveState and the constructor carry it across recreation.
 */
package jp.co.garnorio.nihongo.tango.screen.study.question.startingQuestion;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.SeekBar;

import androidx.appcompat.app.AlertDialog;

import java.util.ArrayList;
import java.util.Locale;
import java.util.Objects;

import jp.co.garnorio.nihongo.tango.screen.study.question.question.QuestionActivity;
import jp.co.garnorio.nihongo.tango.screen.study.question.questionWordList.QuestionWordListActivity;
import jp.co.garnorio.nihongo.tango.tutorial.StartingTutorialFragment;
import jp.co.garnorio.nihongo.util.FuriganaTextView;

import base.BaseActivity;

import app.binding.QuestionBaseBinding;

import app.loader.BackgroundTask;
import app.loader.UnitCountLoader;
import app.loader.UnitNameLoader;
import app.loader.UnitTangoLoader;

import app.study.StudyUnit;

import res.R;

import app.ui.screen.FuriganaHelper;

import app.startup.AppLocale;
import app.startup.DurationFormatter;
import app.startup.Settings;

public class StartingQuestionPresenter implements BackgroundTask.Callback {

    private final BaseActivity activity;
    private final QuestionBaseBinding b;
    private final Context ctx;
    private final StartingTutorialFragment tutorialFragment;
    private final StudyUnit unit;
    /**
     * Both counts stay 0 until the first count load finishes, and they are -1 after a load that
     * returned null.
     */
    private int maxCount;
    private int totalCount;
    /**
     * Set to true once a quiz activity has been started, and cleared only through resetDisplayed.
     */
    private boolean displayed;
    private int percent;

    StartingQuestionPresenter(BaseActivity a, QuestionBaseBinding b, StartingTutorialFragment tutorialFragment, StudyUnit unit, Bundle savedInstanceState) {
        this.activity = a;
        this.b = b;
        this.ctx = a.getApplicationContext();
        this.tutorialFragment = tutorialFragment;
        this.unit = unit;

        b.titleText.setText(unit.getName());
        // The unit title is reloaded only when the current locale string differs from the unit's
        // title, and the loader callback then replaces the name set just above.
        if (!AppLocale.getLocale().toString().equals(unit.getTitle())) {
            UnitNameLoader loader = new UnitNameLoader(ctx, (cursor, data) -> {
                StartingQuestionPresenter.setUnitTitle(b, cursor, (StudyUnit) data);
            }, unit);
            loader.execute();
        }

        FuriganaHelper.applyFuriganaStyle(ctx, b.rootLayout);

        // Uses the same "displayedFlag" key that saveState writes, so a recreated screen remembers
        // that a quiz was already launched.
        this.displayed = savedInstanceState != null && savedInstanceState.getBoolean("displayedFlag");
        this.percent = Settings.getIntOption10(ctx);
        // The progress is set before the listener is attached, so restoring the stored percentage
        // neither writes Settings back nor updates views before any counts exist.
        b.seekBar.setProgress(percent);
        b.seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Each move stores the new percentage in Settings immediately, so the next visit
                // starts from it.
                percent = progress;
                updateCountViews();
                Settings.setIntOption10(ctx, percent);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        // Registers the choice group with the tutorial under "notCorrect", and refreshTutorial
        // later starts the tutorial's check.
        tutorialFragment.registerTarget("notCorrect", b.choiceGroup);
    }

    private static void setUnitTitle(QuestionBaseBinding b, BackgroundTask cursor, StudyUnit s) {
        b.titleText.setText(s.getName());
    }

    private int getQuestionCount() {
        // The percentage is applied to the total and then capped by maxCount, so 200 words at 30%
        // give 60, and a maxCount of 50 reduces that to 50. After a failed load maxCount is -1, so
        // the result is -1 or lower.
        int value = totalCount * percent / 100;
        return Math.min(maxCount, value);
    }

    @Override
    public void onResult(BackgroundTask task, Object result) {
        // Only the UnitCountLoader created in reload passes this presenter as its callback, so the
        // result is taken to be the int[] of counts.
        onCountsLoaded(task, (int[]) result);
    }

    private void startWordListQuestion(BackgroundTask cursor, ArrayList itemList) {
        // A null word list from the loader starts nothing and leaves displayed unchanged.
        if (itemList == null) {
            return;
        }
        int questionCount = getQuestionCount();
        Intent i = new Intent(activity, QuestionWordListActivity.class);
        // This is the same float-per-question product that updateTimeText formats as seconds, here
        // converted to milliseconds, so 5.0 and 20 questions give 100000.
        i.putExtra("time", (long) (Settings.getFloatOption3(ctx) * questionCount * 1000.0F));
        i.putExtra("unit", unit);
        i.putExtra("itemList", itemList);
        i.putExtra("questionCount", questionCount);
        i.putExtra("correctCount", ((UnitTangoLoader) cursor).getQuestionCount());
        activity.startActivity(i);
        displayed = true;
    }

    public void onWordListClick(View view) {
        UnitTangoLoader loader = new UnitTangoLoader(ctx, (cursor, data) -> {
            StartingQuestionPresenter.this.startWordListQuestion(cursor, (ArrayList) data);
        }, unit);
        loader.execute();
    }

    boolean isDisplayed() {
        return displayed;
    }

    void refreshView() {
        // Syncs the two radio buttons with the stored choice before the counts reload, and
        // onSwitchChanged writes the first button's state back.
        if (Settings.isOption7(ctx)) {
            b.choiceOneButton.setChecked(true);
        } else {
            b.choiceTwoButton.setChecked(true);
        }
        reload();
        refreshTutorial();
    }

    private void reload() {
        UnitCountLoader loader = new UnitCountLoader(this.ctx, this, unit);
        loader.execute();
    }

    private void updateTimeText() {
        int questionCount = getQuestionCount();
        String text = null;
        // A negative count from a failed load leaves text null, so the time field is emptied.
        if (questionCount >= 0) {
            text = DurationFormatter.durationFromSec(ctx, Settings.getFloatOption3(ctx) * questionCount);
            // On API level 23 and below the formatted duration is converted with
            // FuriganaTextView.toPlainText before display.
            if (Build.VERSION.SDK_INT <= 23) {
                text = FuriganaTextView.toPlainText(text);
            }
        }
        b.questionText.setText(text);
    }

    /**
     * 時間とヒント文を更新する。
     */
    private void updateCountViews() {
        int questionCount = getQuestionCount();
        // The count selects the plural form and also fills the placeholder.
        String message = activity.getResources().getQuantityString(
                R.plurals.question_count_hint, questionCount, questionCount);
        b.hintText.setText(message);
        /**
         * 時間欄の更新
         */
        updateTimeText();
        /**
         * 単語がある場合。
         */
        if (getQuestionCount() > 0) {
            b.nextButton.setVisibility(View.VISIBLE);
            b.submitButton.setVisibility(View.VISIBLE);
            b.readingText.setVisibility(View.INVISIBLE);
        } else {
            b.nextButton.setVisibility(View.INVISIBLE);
            b.submitButton.setVisibility(View.INVISIBLE);
            b.readingText.setVisibility(View.VISIBLE);
        }
    }

    private void refreshTutorial() {
        tutorialFragment.startCheck();
    }

    public void onSwitchChanged(View view) {
        // The switch state is saved first because the count loader started by reload reads
        // Settings.
        Settings.setOption7(ctx, b.choiceOneButton.isChecked());
        reload();
    }

    public void saveFilterSettings(DialogInterface dialog) {
        AlertDialog d = (AlertDialog) dialog;
        Context ctx = this.ctx;
        // Fifteen checkboxes are read in order, and the eighth argument is fixed to false.
        // requireNonNull throws if any of these ids is missing from the dialog, and reload then
        // recounts with the saved filters.
        Settings.setSecondOptionGroup(ctx,
                ((CheckBox) Objects.requireNonNull(d.findViewById(R.id.checkBox1))).isChecked(),
                ((CheckBox) Objects.requireNonNull(d.findViewById(R.id.checkBox2))).isChecked(),
                ((CheckBox) Objects.requireNonNull(d.findViewById(R.id.checkBox3))).isChecked(),
                ((CheckBox) Objects.requireNonNull(d.findViewById(R.id.checkBox4))).isChecked(),
                ((CheckBox) Objects.requireNonNull(d.findViewById(R.id.checkBox5))).isChecked(),
                ((CheckBox) Objects.requireNonNull(d.findViewById(R.id.checkBox6))).isChecked(),
                ((CheckBox) Objects.requireNonNull(d.findViewById(R.id.checkBox7))).isChecked(),
                false,
                ((CheckBox) Objects.requireNonNull(d.findViewById(R.id.checkBox8))).isChecked(),
                ((CheckBox) Objects.requireNonNull(d.findViewById(R.id.checkBox9))).isChecked(),
                ((CheckBox) Objects.requireNonNull(d.findViewById(R.id.checkBox10))).isChecked(),
                ((CheckBox) Objects.requireNonNull(d.findViewById(R.id.checkBox11))).isChecked(),
                ((CheckBox) Objects.requireNonNull(d.findViewById(R.id.checkBox12))).isChecked(),
                ((CheckBox) Objects.requireNonNull(d.findViewById(R.id.checkBox13))).isChecked(),
                ((CheckBox) Objects.requireNonNull(d.findViewById(R.id.checkBox14))).isChecked(),
                ((CheckBox) Objects.requireNonNull(d.findViewById(R.id.checkBox15))).isChecked()
        );
        reload();
    }

    public void onCountsLoaded(BackgroundTask task, int[] result) {
        // A null result is stored as -1 in both counts, which getQuestionCount and
        // updateCountViews treat as no questions.
        if (result == null) {
            totalCount = -1;
            maxCount = -1;
        } else {
            // Index 0 holds the cap and index 1 the total that the percentage is applied to.
            totalCount = result[1];
            maxCount = result[0];
        }
        updateCountViews();
    }

    public void showFilterDialog(View view) {
        boolean showSelectJpn = false;
        boolean showIncludeJpn = false;
        // The two Japanese options are offered only when the locale is not Japanese, and the
        // second one then shows the stored option8 value. Otherwise both are false.
        if (!AppLocale.getLocale().equals(Locale.JAPANESE)) {
            showSelectJpn = true;
            showIncludeJpn = Settings.isOption8(ctx);
        }

        StartingQuestionDialog dialog = StartingQuestionDialog.newInstance(showSelectJpn, showIncludeJpn,
                Settings.isOption9(ctx), Settings.isOptionA(ctx), Settings.isOptionB(ctx), Settings.isOptionC(ctx),
                Settings.isOptionD(ctx), Settings.isOptionE(ctx), Settings.isOption6(ctx),
                Settings.isOptionLowerA(ctx), Settings.isOptionLowerB(ctx), Settings.isOptionLowerC(ctx),
                Settings.isOptionLowerD(ctx), Settings.isOptionLowerE(ctx), Settings.isOptionLowerF(ctx), Settings.isOptionLowerG(ctx), Settings.isOptionLowerH(ctx)
        );
        dialog.show(activity.getSupportFragmentManager(), "questionFilterDialog");
    }

    void resetDisplayed() {
        this.displayed = false;
    }

    void saveState(Bundle outState) {
        outState.putBoolean("displayedFlag", displayed);
    }

    public void onStartClick(View view) {
        Intent i = new Intent(activity, QuestionActivity.class);
        i.putExtra("unit", unit);
        // The current capped count is passed under "shutsudaisu", so the number shown in the hint
        // is the number the quiz is started with.
        i.putExtra("shutsudaisu", getQuestionCount());
        activity.startActivity(i);
        displayed = true;
    }
}
