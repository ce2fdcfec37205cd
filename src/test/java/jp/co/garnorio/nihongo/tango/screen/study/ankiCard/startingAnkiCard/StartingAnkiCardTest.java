/*
 * Drives the flash-card starting screen for unit 1 of the first textbook, reading its state
 * through the presenter's binding: the word count in readingText and the time in titleText. The
 * helpers are used in a fixed order: open builds the activity and waits for the first count,
 * dialog clicks a button and waits for the tagged DialogFragment, and confirm presses OK and waits
 * until no DialogFragment is left. After each change to the filter or the database, await polls
 * the count text until the change shows. The tests check that the filter's choices are kept in
 * Settings and change the count and time, and that the start and word-list buttons open the next
 * screens.
 */
package jp.co.garnorio.nihongo.tango.screen.study.ankiCard.startingAnkiCard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;

import app.binding.StartingAnkiCardBindingBase;
import app.startup.Settings;
import app.study.StudyUnit;
import app.study.VocabWord;
import jp.co.garnorio.nihongo.tango.R;
import jp.co.garnorio.nihongo.tango.TestApp;
import jp.co.garnorio.nihongo.tango.screen.study.ankiCard.acWordList.AcWordListActivity;
import jp.co.garnorio.nihongo.tango.screen.study.ankiCard.ankiCard.AnkiCardActivity;

/** The flash cards' starting screen of unit 1 of N5 (4 nouns, 勉強 also a verb). */
@RunWith(RobolectricTestRunner.class)
public class StartingAnkiCardTest {

    /**
     * Kept so that a test can pause and resume the same activity, which makes the screen count its
     * words again.
     */
    private ActivityController<StartingAnkiCardActivity> controller;
    private StartingAnkiCardActivity activity;
    /**
     * The presenter's private binding, fetched in open; the tests click and read its views.
     */
    private StartingAnkiCardBindingBase binding;

    @BeforeClass
    public static void server() throws Exception {
        TestApp.startContentServer();
    }

    @AfterClass
    public static void stop() {
        TestApp.stopContentServer();
    }

    @Before
    public void setUp() throws Exception {
        // Each test starts from a fresh database with text 0, level 0 chosen, so the default count
        // is the whole unit of 4 words.
        TestApp.freshDatabase();
        TestApp.chooseTextbook(0, 0);
    }

    @Test
    public void theCountAndTimeFollowTheFilterKeptInSettings() throws Exception {
        open("4 words");
        // The time is 3 seconds a word: 4 words give 12 seconds, and 1 word gives 3 seconds
        // further down.
        assertEquals("12 seconds", binding.titleText.getText().toString());

        Dialog dialog = dialog(binding.firstButton, "ankiCardFilterDialog");
        // Unchecking nouns also clears thirdGroupCheckBoxOne, so only 勉強 is left, because it is a
        // verb as well.
        dialog.findViewById(R.id.thirdGroupCheckBoxTwo).performClick(); // nouns off
        assertFalse(((CheckBox) dialog.findViewById(R.id.thirdGroupCheckBoxOne)).isChecked());
        confirm(dialog);
        await("1 word");
        assertEquals("3 seconds", binding.titleText.getText().toString());
        // The choice is stored in Settings, and the dialog opened again below still shows nouns
        // off.
        assertFalse(Settings.isOptionJ(TestApp.context()));
        assertTrue(Settings.isOptionK(TestApp.context()));

        dialog = dialog(binding.firstButton, "ankiCardFilterDialog");
        assertFalse(((CheckBox) dialog.findViewById(R.id.thirdGroupCheckBoxTwo)).isChecked());
        dialog.findViewById(R.id.firstGroupCheckBox).performClick(); // bookmarked words only
        dialog.findViewById(R.id.thirdGroupCheckBoxOne).performClick(); // every part of speech again
        confirm(dialog);
        // Bookmarked words only, with nothing bookmarked yet, leaves 0 words.
        await("0 words");
        TestApp.onDbThread(() -> {
            // The bookmarks are set straight in the database; the pause and resume below makes the
            // screen count again, giving 2 words.
            TestApp.db().execSQL("update tango set bookmark = 1 where no in (2, 3)");
            return null;
        });
        controller.pause().resume();
        await("2 words");
    }

    @Test
    public void aFilterThatLeavesNoWordHidesStartAndTheWordList() throws Exception {
        open("4 words");
        Dialog dialog = dialog(binding.firstButton, "ankiCardFilterDialog");
        // Clicking this box while it is checked clears every part-of-speech box, as the unchecked
        // ninth box shows.
        dialog.findViewById(R.id.thirdGroupCheckBoxOne).performClick(); // no part of speech
        assertFalse(((CheckBox) dialog.findViewById(R.id.thirdGroupCheckBoxNine)).isChecked());
        confirm(dialog);
        await("0 words");
        // With 0 words the note is shown, and the start and word-list buttons are made invisible
        // but keep their space.
        assertEquals(View.VISIBLE, binding.notesText.getVisibility());
        assertEquals(View.INVISIBLE, binding.submitButton.getVisibility());
        assertEquals(View.INVISIBLE, binding.secondButton.getVisibility());
    }

    @Test
    public void restartForgetsTheMemorisedWordsBeforeTheCards() throws Exception {
        TestApp.onDbThread(() -> {
            // Words 1 and 2 start out memorised, so the default count leaves them out and shows 2
            // words.
            TestApp.db().execSQL("update tango set oboeta = 1 where no in (1, 2)");
            return null;
        });
        open("2 words");
        // optionTwo brings the count back to all 4 words and clears option 4 in Settings.
        binding.optionTwo.performClick();
        await("4 words");
        assertFalse(Settings.isOption4(TestApp.context()));

        // Starting the cards resets oboeta on all four words before AnkiCardActivity opens, which
        // the sum of 0 confirms.
        binding.submitButton.performClick();
        TestApp.await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        assertEquals(AnkiCardActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertEquals("0", TestApp.onDbThread(() -> android.database.DatabaseUtils.stringForQuery(TestApp.db(),
                "select sum(oboeta) from tango where no <= 4", null)));
    }

    @Test
    public void theWordListAndTheDisplayOptions() throws Exception {
        open("4 words");
        binding.secondButton.performClick();
        TestApp.await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent list = shadowOf(activity).getNextStartedActivity();
        assertEquals(AcWordListActivity.class.getName(), list.getComponent().getClassName());
        // 12000 ms, the 12 seconds shown for 4 words.
        assertEquals(12000L, list.getLongExtra("time", 0));
        ArrayList<VocabWord> words = list.getParcelableArrayListExtra("itemList");
        // The list keeps the unit's word order.
        assertEquals("学校 先生 学生 勉強", words.get(0).getWord() + " " + words.get(1).getWord() + " "
                + words.get(2).getWord() + " " + words.get(3).getWord());
        AcWordListActivity wordList = Robolectric.buildActivity(AcWordListActivity.class, list).setup().get();
        RecyclerView rows = wordList.findViewById(R.id.examples);
        TestApp.await(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() == 4);

        // The display-options dialog belongs to the starting screen; unchecking its first box,
        // which starts checked, clears the Settings flag read by isOptionLowerV.
        Dialog dialog = dialog(binding.nextButton, "wordOutputDialog");
        CheckBox word = dialog.findViewById(R.id.firstOptionCheckBox);
        assertTrue(word.isChecked());
        word.performClick();
        confirm(dialog);
        assertFalse(Settings.isOptionLowerV(TestApp.context()));
    }

    private void open(String count) throws Exception {
        Intent intent = new Intent(TestApp.context(), StartingAnkiCardActivity.class);
        intent.putExtra("unit", new StudyUnit(0, 0, 0, "Unit 1: At school", "en", 1));
        controller = Robolectric.buildActivity(StartingAnkiCardActivity.class, intent).setup();
        activity = controller.get();
        // Reflection reaches from the activity's private presenter field to the presenter's
        // binding field.
        binding = (StartingAnkiCardBindingBase) TestApp.field(TestApp.field(activity, "presenter"), "binding");
        await(count);
    }

    private void await(String count) {
        TestApp.await(() -> binding.readingText.getText().toString().equals(count));
    }

    private Dialog dialog(View button, String tag) {
        button.performClick();
        // The tagged fragment may not exist right after the click, so the test polls for it before
        // taking its dialog.
        TestApp.await(() -> activity.getSupportFragmentManager().findFragmentByTag(tag) != null);
        return ((DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(tag)).getDialog();
    }

    private void confirm(Dialog dialog) {
        ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Waits until every DialogFragment is gone, so the dialog is dismissed before the next
        // step.
        TestApp.await(() -> activity.getSupportFragmentManager().getFragments().stream()
                .noneMatch(fragment -> fragment instanceof DialogFragment));
    }
}
