/*
 * Drives the pre-session screen for one study unit: it fills in the title, counts matching words
 * in the background, and shows the count, an estimated duration and the action buttons. Data
 * binding routes the click handlers here. Count results come back through onResult, and each
 * filter or mode change saves a setting and then recounts. Opening the card or word-list screen
 * sets a displayed flag, which the activity reads and clears on resume and which is saved across
 * recreation.
 */
package jp.co.garnorio.nihongo.tango.screen.study.ankiCard.startingAnkiCard;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatDialog;

import base.BaseActivity;

import app.binding.StartingAnkiCardBindingBase;

import dialog.WordOutputDialog;

import app.loader.BackgroundTask;
import app.loader.TangoSearchLoader;
import app.loader.UnitNameLoader;
import app.loader.UnitQuestionCounter;
import app.loader.UnitResetTask;

import res.PluralIds;
import app.res.StringIds;
import app.res.ViewIds;

import app.ui.screen.FuriganaHelper;
import app.ui.screen.WordFilterDialog;

import app.startup.AppLocale;
import app.startup.DurationFormatter;
import app.startup.Settings;

import app.study.StudyUnit;

import java.util.ArrayList;

import jp.co.garnorio.nihongo.tango.screen.study.ankiCard.acWordList.AcWordListActivity;
import jp.co.garnorio.nihongo.tango.screen.study.ankiCard.ankiCard.AnkiCardActivity;
import jp.co.garnorio.nihongo.tango.tutorial.StartingTutorialFragment;
import jp.co.garnorio.nihongo.util.FuriganaTextView;

public class StartingAnkiCardPresenter implements BackgroundTask.Callback {

    private final Context context;
    private final BaseActivity activity;
    private final StartingAnkiCardBindingBase binding;
    private final StudyUnit unit;
    /**
     * Latest count from the background counter; -1 when the counter returned no value, which also
     * hides the time text.
     */
    private int wordCount;
    private final StartingTutorialFragment tutorialFragment;
    /**
     * True once another screen was started from here; it is restored from the saved
     * "displayedFlag" entry.
     */
    private boolean displayed;

    StartingAnkiCardPresenter(BaseActivity activity, StartingAnkiCardBindingBase binding, StartingTutorialFragment tutorialFragment, StudyUnit unit, Bundle savedInstanceState) {
        this.activity = activity;
        this.binding = binding;

        // Keeps the application context, so background tasks and settings reads do not hold onto
        // the activity.
        Context context = activity.getApplicationContext();
        this.context = context;
        this.tutorialFragment = tutorialFragment;
        this.unit = unit;

        binding.titleLabel.setText(unit.getName());
        // The name shown first is used when the current locale string matches the unit's title;
        // otherwise a localized name is loaded in the background and replaces it.
        if (!AppLocale.getLocale().toString().equals(unit.getTitle())) {
            new UnitNameLoader(context, (task, result) -> setUnitName(binding, task, (StudyUnit) result), unit).execute();
        }
        FuriganaHelper.applyFuriganaStyle(context, binding.rootLayout);

        displayed = savedInstanceState != null && savedInstanceState.getBoolean("displayedFlag");
        // Registers the option group and the next button under the keys that the tutorial pages
        // refer to.
        tutorialFragment.registerTarget("notCorrect", binding.optionGroup);
        tutorialFragment.registerTarget("wordOutput", binding.nextButton);
    }

    private static void setUnitName(StartingAnkiCardBindingBase binding, BackgroundTask task, StudyUnit result) {
        binding.titleLabel.setText(result.getName());
    }

    private void refreshWordCount() {
        // Runs asynchronously; the result arrives in onResult with this presenter as the callback.
        new UnitQuestionCounter(context, this, unit).execute();
    }

    private void updateTimeText() {
        String time = null;
        if (wordCount >= 0) {
            // The setting is taken as seconds per word: 20 words at 3.0 gives 60 seconds for the
            // formatter.
            time = DurationFormatter.durationFromSec(context, Settings.getFloatOption2(context) * wordCount);
            // On API 23 and below the formatted text is converted to plain text instead of keeping
            // furigana markup.
            if (Build.VERSION.SDK_INT <= 23) {
                time = FuriganaTextView.toPlainText(time);
            }
        }
        // A null time clears the label, which happens whenever the count is negative.
        binding.titleText.setText(time);
    }

    private void updateCountView(int wordCount) {
        this.wordCount = wordCount;
        // Uses a plural resource so the wording follows the count, with the number also passed as
        // the format argument.
        String text = activity.getResources().getQuantityString(PluralIds.word_count, wordCount, wordCount);
        binding.readingText.setText(text);
        updateTimeText();

        // With zero words, or -1 for an unknown count, both start buttons are hidden and the note
        // text is shown instead.
        if (wordCount > 0) {
            binding.submitButton.setVisibility(View.VISIBLE);
            binding.secondButton.setVisibility(View.VISIBLE);
            binding.notesText.setVisibility(View.INVISIBLE);

        } else {
            binding.submitButton.setVisibility(View.INVISIBLE);
            binding.secondButton.setVisibility(View.INVISIBLE);
            binding.notesText.setVisibility(View.VISIBLE);
        }
    }

    private void showTutorialPage() {
        tutorialFragment.startCheck();
    }

    private void openWordList(BackgroundTask task, ArrayList list) {
        // A null list from the loader leaves the user on this screen.
        if (list != null) {
            Intent intent = new Intent(activity, AcWordListActivity.class);
            // Same per-word estimate as the time text, converted to milliseconds: 20 words at 3.0
            // seconds gives 60000.
            intent.putExtra("time", (long) (wordCount * Settings.getFloatOption2(context) * 1000));
            intent.putExtra("unit", unit);
            intent.putExtra("itemList", list);
            activity.startActivity(intent);
            // Marks that the user left for another screen, so the activity runs its questionnaire
            // check on return.
            displayed = true;
        }
    }

    private void startAnkiCard() {
        Intent intent = new Intent(activity, AnkiCardActivity.class);
        intent.putExtra("unit", unit);
        activity.startActivity(intent);
        displayed = true;
    }

    public void onFilterClick(View v) {
        Context context = this.context;
        // Opens the filter dialog with its nine checkboxes preset from the stored settings;
        // confirming it reaches applyFilter through the activity.
        WordFilterDialog
                .newInstance(StringIds.anki_card_filter_title
                        , Settings.isOption5(context)
                        , Settings.isOptionJ(context)
                        , Settings.isOptionK(context)
                        , Settings.isOptionL(context)
                        , Settings.isOptionM(context)
                        , Settings.isOptionN(context)
                        , Settings.isOptionO(context)
                        , Settings.isOptionP(context)
                        , Settings.isOptionQ(context))
                .show(activity.getSupportFragmentManager(), "ankiCardFilterDialog");
    }

    public void onSortClick(View v) {
        // Loads the unit's words in the background, then opens the word list with the result.
        new TangoSearchLoader(context, (task, items) -> openWordList(task, (ArrayList) items), unit, 1, false, null).execute();
    }

    boolean isDisplayed() {
        return displayed;
    }

    @Override
    public void onResult(BackgroundTask sender, Object item) {
        // The counter delivers an Integer; null is mapped to -1 further on.
        onCountChanged(sender, (Integer) item);
    }

    void updateView() {
        CompoundButton check;
        // Restores the saved mode by checking one of the two option buttons, then recounts and
        // starts the tutorial check, so each resume shows current numbers.
        if (Settings.isOption4(context)) {
            check = binding.optionOne;
        } else {
            check = binding.optionTwo;
        }
        check.setChecked(true);

        refreshWordCount();
        showTutorialPage();
    }

    public void onCheckboxChanged(View v) {
        // Stores the mode from the first option's checked state; the recount follows because the
        // mode can change which words are counted.
        Settings.setOption4(context, binding.optionOne.isChecked());
        refreshWordCount();
    }

    public void applyFilter(DialogInterface dialogInterface) {
        // Expects the dialog passed to onConfirm to be an AlertDialog containing all nine filter
        // checkboxes.
        AppCompatDialog dialog = (AlertDialog) dialogInterface;
        Context context = this.context;
        boolean first = ((CheckBox) dialog.findViewById(ViewIds.filter_first_check)).isChecked();
        boolean second = ((CheckBox) dialog.findViewById(ViewIds.filter_second_check)).isChecked();
        boolean third = ((CheckBox) dialog.findViewById(ViewIds.filter_third_check)).isChecked();
        boolean fourth = ((CheckBox) dialog.findViewById(ViewIds.filter_fourth_check)).isChecked();
        boolean fifth = ((CheckBox) dialog.findViewById(ViewIds.filter_fifth_check)).isChecked();
        boolean sixth = ((CheckBox) dialog.findViewById(ViewIds.filter_sixth_check)).isChecked();
        boolean seventh = ((CheckBox) dialog.findViewById(ViewIds.filter_seventh_check)).isChecked();
        boolean eighth = ((CheckBox) dialog.findViewById(ViewIds.filter_eighth_check)).isChecked();
        boolean ninth = ((CheckBox) dialog.findViewById(ViewIds.filter_ninth_check)).isChecked();

        // Saves all nine flags in one call in dialog order, then recounts under the new filter.
        Settings.setFirstOptionGroup(context, first, second, third, fourth, fifth, sixth, seventh, eighth, ninth);
        refreshWordCount();
    }

    public void onCountChanged(BackgroundTask sender, Integer result) {
        // A missing count is shown as -1, which hides the time text
        updateCountView(result == null ? -1 : result);
    }

    void resetDisplayed() {
        displayed = false;
    }

    void saveState(Bundle outState) {
        outState.putBoolean("displayedFlag", displayed);
    }

    public void onStartClick(View v) {
        // When the first option is not checked, the reset task runs first and the session starts
        // only if it reports true; when it is checked, the session starts immediately.
        if (!binding.optionOne.isChecked()) {
            new UnitResetTask(context, unit, new ConfirmListener()).execute();
        } else {
            startAnkiCard();
        }
    }

    public void onWordOutputClick(View v) {
        Context context = this.context;
        WordOutputDialog.newInstance(Settings.isOptionLowerV(context), Settings.isOptionLowerW(context), Settings.isOptionLowerX(context))
                .show(activity.getSupportFragmentManager(), "wordOutputDialog");
    }

    /**
     * Receives the reset task's result; a null or false result leaves the user on this screen.
     */
    public class ConfirmListener implements BackgroundTask.Callback {
        public void onConfirmed(BackgroundTask sender, Boolean result) {
            if (result != null && result) {
                startAnkiCard();
            }
        }

        @Override
        public void onResult(BackgroundTask sender, Object item) {
            onConfirmed(sender, (Boolean) item);
        }
    }
}
