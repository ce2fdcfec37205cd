/*
 * Tests the home screen's figures, calendar, goal and target date, and share menu, each starting
 * from a new database. study() writes one day's activity through the same update classes the study
 * screens use: a 60-second card session on two words and a 30-second quiz of three questions.
 * loaded() waits for the toolbar progress bar to hide before anything is read. StudyHistoryTest
 * also uses loaded, text, dayCell and study.
 */
package jp.co.garnorio.nihongo.tango.screen.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.ShareActionProvider;
import androidx.core.view.MenuItemCompat;
import androidx.recyclerview.widget.RecyclerView;

import java.text.DateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Locale;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import app.startup.Settings;
import app.study.Question;
import app.study.StudyUnit;
import app.study.VocabWord;
import app.study2.QuestionSeigoUpdate;
import app.study2.StudyProgressUpdate;
import app.study2.TotalStudyUpdate;
import jp.co.garnorio.nihongo.tango.R;
import jp.co.garnorio.nihongo.tango.TestApp;
import jp.co.garnorio.nihongo.tango.screen.home.studyHistory.StudyHistoryActivity;
import jp.co.garnorio.nihongo.util.FuriganaTextView;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {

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
        // Each test starts from an empty database, so figures from one test never add to
        // another's.
        TestApp.freshDatabase();
    }

    /** Home once its figures are loaded (the loading bar in the toolbar hidden). */
    public static HomeActivity loaded(HomeActivity home) {
        // toolbarProgress is visible while the figures load; any other state counts as loaded.
        View loading = home.findViewById(R.id.toolbarProgress);
        TestApp.await(() -> loading.getVisibility() != View.VISIBLE);
        return home;
    }

    public static String text(View view) {
        // Lets one call read both kinds of text view the screens use, returning a String either
        // way.
        return view instanceof FuriganaTextView ? ((FuriganaTextView) view).getText() : ((TextView) view).getText().toString();
    }

    /** The day cell of the calendar page at {@code position}. */
    public static TextView dayCell(HomeActivity home, int position, int day) {
        RecyclerView calendar = home.findViewById(R.id.recyclerView);
        ViewGroup grid = calendar.getLayoutManager().findViewByPosition(position).findViewById(R.id.calendarGrid);
        // The search skips the first seven children and accepts only visible cells, so hidden
        // cells never match. It has no bound: a day missing from the page runs past the last child
        // and fails with a NullPointerException.
        for (int i = 7; ; i++) {
            TextView cell = (TextView) grid.getChildAt(i);
            if (cell.getVisibility() == View.VISIBLE && cell.getText().toString().equals(String.valueOf(day))) {
                return cell;
            }
        }
    }

    /** A card session and a quiz on unit 1 of N5 at {@code time}, written as the study screens write them. */
    public static void study(long time) {
        // The unit's title is read back on the history screen as the name of both the card and the
        // quiz unit.
        StudyUnit unit = new StudyUnit(0, 0, 0, "Unit 1: At school", "en", 1);
        // A 60000 ms card session on words 1 (学校) and 2 (先生), scheduled the way the study screens
        // store it; its two words become the history's "2 words".
        new TotalStudyUpdate(TestApp.context(), time, 60000, unit,
                Arrays.asList(new VocabWord(unit, 1, "学校"), new VocabWord(unit, 2, "先生"))).schedule();
        // Questions 21 and 22 are on word 2 and both right, and 32 is on word 3 and wrong. That
        // makes word 2 the one word mastered ("1 of 12") and word 3 the weak word, and 2 right out
        // of 3 gives 66.7%.
        Question[] quiz = {question(21, 2, true), question(22, 2, true), question(32, 3, false)};
        for (Question q : quiz) {
            // Each answer is recorded on its question before the quiz session itself is written.
            new QuestionSeigoUpdate(TestApp.context(), q.getItemNo(), q.isSeigo()).schedule();
        }
        // 30000 ms of quiz plus the 60000 ms card session gives the total of "1 minute 30
        // seconds".
        new StudyProgressUpdate(TestApp.context(), time, 30000, unit, Arrays.asList(quiz)).schedule();
    }

    private static Question question(int no, int tangoNo, boolean correct) {
        // Only the item number, the word number and the correctness are read by these tests; the
        // other arguments are never checked.
        Question q = new Question(no, tangoNo, 20, "q", "a", "a", "b", "c", "d", "", "", "", "", false);
        q.setSeigo(correct);
        return q;
    }

    @Test
    public void homeShowsTheCourseTimeAndWordsMasteredOfTheStudyRows() throws Exception {
        // The textbook is chosen first and the study rows written after, so the home built from
        // next sees both.
        Intent next = TestApp.chooseTextbook(0, 0);
        study(System.currentTimeMillis());
        HomeActivity home = loaded(Robolectric.buildActivity(HomeActivity.class, next).setup().get());

        assertEquals("JLPT N5", text(home.findViewById(R.id.countText)));
        assertEquals("1 minute 30 seconds", text(home.findViewById(R.id.messageText)));
        assertEquals("1 of 12", text(home.findViewById(R.id.dateText)));  // word 2 has all its questions right
        ProgressBar progress = home.findViewById(R.id.loadingProgress);
        // The bar counts mastered words out of the 12 words of the textbook.
        assertEquals(12, progress.getMax());
        assertEquals(1, progress.getProgress());
        RecyclerView calendar = home.findViewById(R.id.recyclerView);
        // Only this month's page exists, and today's cell is activated because something was
        // studied today.
        assertEquals(1, calendar.getAdapter().getItemCount());
        assertTrue(dayCell(home, 0, Calendar.getInstance().get(Calendar.DAY_OF_MONTH)).isActivated());
    }

    @Test
    public void nothingStudiedShowsZeroOnHomeAndOnTheDay() throws Exception {
        HomeActivity home = loaded(Robolectric.buildActivity(HomeActivity.class, TestApp.chooseTextbook(0, 0)).setup().get());
        assertEquals("0 seconds", text(home.findViewById(R.id.messageText)));
        assertEquals("0 of 12", text(home.findViewById(R.id.dateText)));
        TextView today = dayCell(home, 0, Calendar.getInstance().get(Calendar.DAY_OF_MONTH));
        // With nothing studied, today's cell is not activated, yet tapping it still opens the
        // day's history.
        assertFalse(today.isActivated());

        today.performClick();
        Intent day = shadowOf(home).getNextStartedActivity();
        // No studyHistory extra is sent for an empty day, and the history screen shows zero
        // figures and its no-weak-words view.
        assertNull(day.getParcelableExtra("studyHistory"));
        StudyHistoryActivity history = Robolectric.buildActivity(StudyHistoryActivity.class, day).setup().get();
        TestApp.await(() -> true);
        assertEquals("0 seconds", text(history.findViewById(R.id.history_read_2)));
        assertEquals("0 questions", text(history.findViewById(R.id.history_listen_paragraph_result)));
        assertEquals(View.VISIBLE, history.findViewById(R.id.history_bayan_jumble).getVisibility());  // no weak words
    }

    @Test
    public void unitsArrivingWhileHomeIsOpenUpdateTheTotal() {
        // the textbook as the text selection stores it; its units come from the server while Home is shown
        Settings.setPlan(TestApp.context(), 0, 0);
        TestApp.network(true);
        // Built without an intent, so the plan stored by setPlan picks the textbook.
        HomeActivity home = loaded(Robolectric.buildActivity(HomeActivity.class).setup().get());
        TextView words = home.findViewById(R.id.dateText);
        // The count is awaited rather than read once, because it changes after the screen has
        // already loaded.
        TestApp.await(() -> text(words).equals("0 of 12"));
    }

    @Test
    public void theGoalAndTheTargetDateAreKeptAcrossARestart() {
        Settings.setPlan(TestApp.context(), 0, 0);
        // The controller is kept so the same activity can be recreated below and the goal and date
        // checked after the restart.
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class).setup();
        HomeActivity home = loaded(controller.get());

        EditText goal = home.findViewById(R.id.inputField);
        ((ViewGroup) goal.getParent()).getChildAt(2).performClick();  // the edit button beside the goal
        // The edit button moves focus into the goal field, and clearing focus commits the text,
        // which then shows in inputHint.
        assertTrue(goal.hasFocus());
        goal.setText("Pass N5 in July");
        goal.clearFocus();
        assertEquals("Pass N5 in July", text(home.findViewById(R.id.inputHint)));

        View date = home.findViewById(R.id.statusText);
        ((ViewGroup) date.getParent()).getChildAt(1).performClick();  // the date button beside the target date
        TestApp.await(() -> ShadowDialog.getLatestDialog() instanceof DatePickerDialog);
        Calendar target = Calendar.getInstance();
        // Ten days ahead, so the caption afterwards reads "10 days left".
        target.add(Calendar.DAY_OF_MONTH, 10);
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(target.get(Calendar.YEAR), target.get(Calendar.MONTH), target.get(Calendar.DAY_OF_MONTH));
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestApp.await(() -> true);  // the dialog's buttons answer through the main looper

        home = loaded(controller.recreate().get());
        assertEquals("Pass N5 in July", text(home.findViewById(R.id.inputHint)));
        // The date is shown in the medium date format of the English locale.
        assertEquals(DateFormat.getDateInstance(DateFormat.MEDIUM, Locale.ENGLISH).format(target.getTime()),
                text(home.findViewById(R.id.statusText)));
        assertEquals("10 days left", text(home.findViewById(R.id.captionText)));
    }

    @Test
    public void theShareMenuAsksFirstAndANoIsKept() {
        Settings.setPlan(TestApp.context(), 0, 0);
        HomeActivity home = loaded(Robolectric.buildActivity(HomeActivity.class).setup().get());
        Menu menu = shadowOf(home).getOptionsMenu();

        // The first share asks in a dialog; yes starts a chooser wrapping a text share and leaves
        // isOptionLowerQ false.
        menu.performIdentifierAction(R.id.menuShare, 0);
        TestApp.await(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestApp.await(() -> true);
        Intent chooser = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("Nihongo Tango"));
        assertFalse(Settings.isOptionLowerQ(home));

        menu.performIdentifierAction(R.id.menuShare, 0);
        TestApp.await(() -> ShadowDialog.getLatestDialog().isShowing());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        TestApp.await(() -> true);
        assertTrue(Settings.isOptionLowerQ(home));
        // from now on the share action shares straight away
        Menu rebuilt = shadowOf(home).getOptionsMenu();
        assertTrue(MenuItemCompat.getActionProvider(rebuilt.findItem(R.id.menuShare)) instanceof ShareActionProvider);
    }
}
