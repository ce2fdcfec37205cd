/*
 * Drives the quiz screens through their real activities, chaining them: each started Intent is
 * taken from Robolectric and the next activity is built from it. The chain runs from the study
 * list through the starting screen and the question screen to the result list and the result page.
 * Answers are checked against the database: rightAnswer looks up the right answer to the shown
 * question, and answer clicks a right or wrong choice, then waits for the counter to move on.
 * Results are read back from question_history and study_history through rows, run on the database
 * thread, and views are found by their text with byText or by their id.
 */
package jp.co.garnorio.nihongo.tango.screen.study.question;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import app.startup.Settings;
import app.study2.QuestionSeigoUpdate;
import jp.co.garnorio.nihongo.tango.R;
import jp.co.garnorio.nihongo.tango.TestApp;
import jp.co.garnorio.nihongo.tango.screen.study.StudyListActivity;
import jp.co.garnorio.nihongo.tango.screen.study.question.question.QuestionActivity;
import jp.co.garnorio.nihongo.tango.screen.study.question.questionWordList.QuestionWordListActivity;
import jp.co.garnorio.nihongo.tango.screen.study.question.result.QuestionResultActivity;
import jp.co.garnorio.nihongo.tango.screen.study.question.resultList.QuestionResultListActivity;
import jp.co.garnorio.nihongo.tango.screen.study.question.startingQuestion.StartingQuestionActivity;
import jp.co.garnorio.nihongo.util.FuriganaTextView;
import menu.MenuHelper;

/**
 * The quiz as the study list opens it, on the units imported from the content stand-in: unit 1 of the N5 book (words
 * 1-4: 10 questions, 4 of them type 20) through the starting screen and the two-page screen; the kana course's first
 * row (5 listening questions) straight on the one-page screen.
 */
@RunWith(RobolectricTestRunner.class)
public class QuizTest {

    /**
     * The four choice containers of a question page, in order; each holds a FuriganaTextView
     * tagged choice.
     */
    private static final int[] CHOICES = {R.id.choice1_layout, R.id.choice2_layout, R.id.choice3_layout, R.id.choice4_layout};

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
        // A fresh database for each test; the units are imported again when clickFirstQuiz chooses
        // the textbook.
        TestApp.freshDatabase();
    }

    @Test
    public void theStartingScreenCountFollowsTheSliderTheChoiceAndTheFilter() throws Exception {
        StartingQuestionActivity start = openStartingScreen();
        // The progress is a percentage of the unit's 10 questions: 100 gives 10 and 40 gives 4, at
        // 5 seconds each, so 50 and 20 seconds.
        slide(start, 100);
        assertEquals("10 questions will be asked.", text(start, R.id.second_second));
        assertEquals("50 seconds", text(start, R.id.first_second));
        slide(start, 40);
        assertEquals("4 questions will be asked.", text(start, R.id.second_second));
        assertEquals("20 seconds", text(start, R.id.first_second));

        slide(start, 100);
        // Question 11 is marked answered right, so the not-correct-only choice counts 9 of the 10.
        new QuestionSeigoUpdate(TestApp.context(), 11, true).schedule(); // q11 answered right
        // An empty task is run on the database thread after the update is scheduled and before the
        // choice is clicked.
        TestApp.onDbThread(() -> null);
        byText(start, R.string.quizNotCorrectOnly).performClick();
        TestApp.await(() -> text(start, R.id.second_second).startsWith("9 "));
        byText(start, R.string.quizAll).performClick();
        TestApp.await(() -> text(start, R.id.second_second).startsWith("10 "));

        AlertDialog dialog = openFilter(start);
        // Leaving out the 4 type-20 questions takes 10 down to 6; the choice is saved in Settings
        // and shown again in the reopened dialog, which is then cancelled.
        dialog.findViewById(R.id.checkBox3).performClick(); // no reading questions (type 20)
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestApp.await(() -> text(start, R.id.second_second).startsWith("6 "));
        assertFalse(Settings.isOption9(TestApp.context()));
        dialog = openFilter(start);
        assertFalse(((CheckBox) dialog.findViewById(R.id.checkBox3)).isChecked());
        assertTrue(((CheckBox) dialog.findViewById(R.id.checkBox2)).isChecked());
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();

        byText(start, R.string.AC_WORD_LIST_UNIT_NAME).performClick();
        TestApp.await(() -> shadowOf(start).peekNextStartedActivity() != null);
        QuestionWordListActivity words = Robolectric.buildActivity(QuestionWordListActivity.class,
                shadowOf(start).getNextStartedActivity()).setup().get();
        TestApp.await(() -> words.<RecyclerView>findViewById(R.id.examples).getAdapter().getItemCount() == 4);
        // The word list still has the unit's 4 words, while its text shows the 6 questions the
        // filter kept.
        assertTrue(texts(words.getWindow().getDecorView()).contains("6 items"));
    }

    @Test
    public void aQuizRecordsTheRightAndWrongAnswersAndTheResultListCountsThem() throws Exception {
        // 50% gives 5 questions: answered right, answered wrong, skipped, flung away and answered
        // right, after which the screen finishes.
        QuestionActivity quiz = startQuiz(50);
        answer(quiz, true);
        answer(quiz, false);
        // The counter text before the skip; waiting for it to change shows that the next question
        // is up.
        String skipped = number(quiz);
        byText(quiz, R.string.quizSkip).performClick();
        TestApp.await(() -> !skipped.equals(number(quiz)));
        String flung = number(quiz);
        fling(quiz.findViewById(R.id.switcher));
        TestApp.await(() -> !flung.equals(number(quiz)));
        answer(quiz, true);
        TestApp.await(quiz::isFinishing);

        List<String> rows = TestApp.onDbThread(() -> rows("select question_no || ':' || kaitousu || ':' || seitousu"
                + " from question_history order by seitousu, question_no"));
        assertEquals(5, rows.size());
        assertEquals(3, rows.stream().filter(r -> r.endsWith(":1:0")).count());
        // Those two must be the questions whose seigo is now 1, listed in the same number order.
        assertEquals(TestApp.onDbThread(() -> rows("select no || ':1:1' from question where seigo = 1 order by no")),
                rows.subList(3, 5));
        // The query appends info2 only for type 22, so 22:1 means that row's info2 is 1.
        assertEquals(List.of("21", "22:1"), TestApp.onDbThread(() -> rows(
                "select info_type || case info_type when 22 then ':' || info2 else '' end from study_history order by info_type")));

        QuestionResultListActivity results = openResults(quiz);
        List<String> shown = texts(results.getWindow().getDecorView());
        assertTrue(shown.contains("5 items"));
        assertTrue(shown.contains("2 items"));
        MenuHelper.Listener share = (MenuHelper.Listener) results.getSupportFragmentManager().findFragmentByTag("listPresenter");
        // 2 right out of 5 asked gives 2 / 5 = 40.0%.
        assertTrue(share.buildShareText().contains("Accuracy: 40.0%"));
    }

    @Test
    public void aResultPageShowsTheAnswerGivenAgainstTheRightOne() throws Exception {
        // 10% gives a single question, answered wrong, so the result list has exactly one row.
        QuestionActivity quiz = startQuiz(10);
        String right = rightAnswer(quiz);
        String given = answer(quiz, false);
        TestApp.await(quiz::isFinishing);
        QuestionResultListActivity results = openResults(quiz);
        RecyclerView list = results.findViewById(R.id.examples);
        TestApp.await(() -> list.getChildCount() == 1);
        list.getChildAt(0).performClick();
        QuestionResultActivity page = Robolectric.buildActivity(QuestionResultActivity.class,
                shadowOf(results).getNextStartedActivity()).setup().get();
        RecyclerView pager = page.findViewById(R.id.recyclerView);
        TestApp.await(() -> pager.getChildCount() == 1);
        View item = pager.getChildAt(0);
        assertEquals(given, ((FuriganaTextView) item.findViewById(R.id.translation)).getText());
        assertEquals(right, ((FuriganaTextView) item.findViewById(R.id.word_text)).getText());
        // Drawable level 0 on the status icon for this wrong answer.
        assertEquals(0, item.findViewById(R.id.statusIcon).getBackground().getLevel());
        List<String> choices = List.of(((TextView) item.findViewById(R.id.reading)).getText().toString(),
                ((TextView) item.findViewById(R.id.meaning)).getText().toString(),
                ((TextView) item.findViewById(R.id.example)).getText().toString(),
                ((TextView) item.findViewById(R.id.note)).getText().toString());
        // The four choice fields hold plain text, so both answers are stripped of furigana with
        // toPlainText before they are looked for.
        assertTrue(choices.contains(FuriganaTextView.toPlainText(right)) && choices.contains(FuriganaTextView.toPlainText(given)));
    }

    @Test
    public void aFilterThatLeavesNoQuestionHidesTheStartAndWordListButtons() throws Exception {
        StartingQuestionActivity start = openStartingScreen();
        AlertDialog dialog = openFilter(start);
        // Unchecking option5Box turns every part of speech off and leaves 0 questions.
        dialog.findViewById(R.id.option5Box).performClick(); // every part of speech off
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestApp.await(() -> text(start, R.id.second_second).startsWith("0 "));
        assertEquals(View.INVISIBLE, byText(start, R.string.quizStart).getVisibility());
        assertEquals(View.INVISIBLE, byText(start, R.string.AC_WORD_LIST_UNIT_NAME).getVisibility());
        assertEquals(View.VISIBLE, start.findViewById(R.id.third_first).getVisibility());
    }

    @Test
    public void theKanaCourseAsksItsListeningQuestionsOnOnePage() throws Exception {
        // Text 1 is the kana course; its quiz button leads straight to QuestionActivity, with no
        // starting screen.
        QuestionActivity quiz = Robolectric.buildActivity(QuestionActivity.class, clickFirstQuiz(1)).setup().get();
        for (int i = 1; i <= 5; i++) {
            String n = Integer.toString(i);
            TestApp.await(() -> n.equals(number(quiz)));
            assertEquals("", question(quiz)); // the question is its sound
            // The first choice is clicked each time, right or wrong, so each of the 5 questions is
            // answered once.
            page(quiz).findViewById(CHOICES[0]).performClick();
        }
        TestApp.await(quiz::isFinishing);
        // 5 rows with 5 answers in all: one row and one answer for each question.
        assertEquals(List.of("5:5"), TestApp.onDbThread(() -> rows("select count(*) || ':' || sum(kaitousu) from question_history")));
        QuestionResultListActivity results = openResults(quiz);
        assertTrue(texts(results.getWindow().getDecorView()).contains("5 items"));
        RecyclerView list = results.findViewById(R.id.examples);
        // Row 0's play button is visible because these are listening questions.
        assertEquals(View.VISIBLE, list.getChildAt(0).findViewById(R.id.playButton).getVisibility());
    }

    /** Chooses the textbook and clicks the quiz button of its first unit in the study list. */
    private static Intent clickFirstQuiz(int text) throws Exception {
        TestApp.chooseTextbook(text, 0);
        StudyListActivity list = Robolectric.buildActivity(StudyListActivity.class).setup().get();
        RecyclerView units = list.findViewById(R.id.recyclerView);
        // RecyclerView adds its rows only once it has been measured and laid out, so each poll
        // lays it out at 1000 x 2000 before counting children.
        TestApp.await(() -> {
            units.measure(0, 0);
            units.layout(0, 0, 1000, 2000);
            return units.getChildCount() > 0;
        });
        units.getChildAt(0).findViewById(R.id.c2).performClick();
        // The started Intent is returned unbuilt, so the caller chooses which activity class to
        // build with it.
        return shadowOf(list).getNextStartedActivity();
    }

    private static StartingQuestionActivity openStartingScreen() throws Exception {
        StartingQuestionActivity start = Robolectric.buildActivity(StartingQuestionActivity.class, clickFirstQuiz(0)).setup().get();
        // The count text is empty until the unit's questions have been counted.
        TestApp.await(() -> !text(start, R.id.second_second).isEmpty());
        return start;
    }

    private static QuestionActivity startQuiz(int percent) throws Exception {
        StartingQuestionActivity start = openStartingScreen();
        slide(start, percent);
        byText(start, R.string.quizStart).performClick();
        Intent intent = shadowOf(start).getNextStartedActivity();
        // The count is percent / 10 in integer division, e.g. 50 gives 5 questions.
        assertEquals(percent / 10, intent.getIntExtra("shutsudaisu", -1));
        QuestionActivity quiz = Robolectric.buildActivity(QuestionActivity.class, intent).setup().get();
        // question returns null until the first page's question text has been set.
        TestApp.await(() -> question(quiz) != null);
        return quiz;
    }

    /** Clicks the right choice or a wrong one; returns the choice clicked. */
    private static String answer(QuestionActivity quiz, boolean right) throws Exception {
        String asked = number(quiz);
        String rightOne = rightAnswer(quiz);
        View page = page(quiz);
        // Picks the first choice, in layout order, whose rightness equals right; with right false
        // that is the first wrong choice.
        for (int id : CHOICES) {
            String choice = ((FuriganaTextView) page.findViewById(id).findViewWithTag("choice")).getText();
            if (right == choice.equals(rightOne)) {
                page.findViewById(id).performClick();
                // After the click the counter moves on, or on the last question the activity
                // finishes instead, so either one ends the wait.
                TestApp.await(() -> quiz.isFinishing() || !asked.equals(number(quiz)));
                return choice;
            }
        }
        // Reached only when no choice matches, for example when the right answer is not among the
        // shown choices.
        throw new AssertionError("no such choice");
    }

    /** The right answer among the shown choices, from the question rows of the shown question text. */
    private static String rightAnswer(QuestionActivity quiz) throws Exception {
        List<String> shown = new ArrayList<>();
        for (int id : CHOICES) {
            shown.add(((FuriganaTextView) page(quiz).findViewById(id).findViewWithTag("choice")).getText());
        }
        String asked = question(quiz);
        // The first SELECT takes the stored answer text; the second covers type 10 questions,
        // whose answer holds a tango number, and takes that word's English translations. The same
        // question text binds both placeholders.
        List<String> answers = TestApp.onDbThread(() -> rows("select answer from question where question = ? union"
                + " select yaku from question, tango_yaku where question = ? and question_type = 10 and tango_yaku.tango_no = answer"
                + " and locale = 'en'", asked, asked));
        // Keeping only the answers on screen must leave exactly one; if none or several are left,
        // the test fails here.
        answers.retainAll(shown);
        assertEquals(1, answers.size());
        return answers.get(0);
    }

    /** A quick swipe to the left. */
    private static void fling(View view) {
        long t = SystemClock.uptimeMillis();
        // x falls from 600 to 200 at y 300 over 30 ms, a fast leftward swipe; the first event is
        // DOWN, the last UP, and the two between MOVE.
        float[] xs = {600, 500, 350, 200};
        for (int i = 0; i < xs.length; i++) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == xs.length - 1 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            MotionEvent event = MotionEvent.obtain(t, t + i * 10, action, xs[i], 300, 0);
            view.dispatchTouchEvent(event);
            // MotionEvent.obtain takes events from a pool, so each one is recycled after dispatch.
            event.recycle();
        }
    }

    private static QuestionResultListActivity openResults(QuestionActivity quiz) {
        // The result list Intent is the one the finished quiz started.
        Intent intent = shadowOf(quiz).getNextStartedActivity();
        QuestionResultListActivity results = Robolectric.buildActivity(QuestionResultListActivity.class, intent).setup().get();
        TestApp.await(() -> true);
        return results;
    }

    private static View page(QuestionActivity quiz) {
        // The ViewSwitcher shows one page at a time, and its current view holds the question and
        // the choices.
        return quiz.<ViewSwitcher>findViewById(R.id.switcher).getCurrentView();
    }

    /** The number of the question shown. */
    private static String number(QuestionActivity quiz) {
        return quiz.<TextView>findViewById(R.id.counterText).getText().toString();
    }

    private static String question(QuestionActivity quiz) {
        return ((FuriganaTextView) page(quiz).findViewById(R.id.answer_furigana_text)).getText();
    }

    private static AlertDialog openFilter(StartingQuestionActivity start) {
        byText(start, R.string.dialogContainer).performClick();
        TestApp.await(() -> true);
        // The filter is a plain AlertDialog rather than a fragment, so it is taken as the latest
        // dialog Robolectric recorded.
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    private static void slide(StartingQuestionActivity start, int percent) {
        start.<SeekBar>findViewById(R.id.count_seek_bar).setProgress(percent);
    }

    private static String text(Activity activity, int id) {
        String text = ((FuriganaTextView) activity.findViewById(id)).getText();
        // A null text is taken as empty, so the startsWith and isEmpty checks on it don't throw.
        return text == null ? "" : text;
    }

    private static View byText(Activity activity, int string) {
        List<View> found = new ArrayList<>();
        byText(activity.getWindow().getDecorView(), activity.getString(string), found);
        // Exactly one view may carry the text, so a text shown on two views fails here rather than
        // clicking the wrong one.
        assertEquals(1, found.size());
        return found.get(0);
    }

    private static void byText(View view, String text, List<View> found) {
        // contentEquals compares against the TextView's CharSequence as it is, including styled
        // text; groups are searched depth-first.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            found.add(view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                byText(((ViewGroup) view).getChildAt(i), text, found);
            }
        }
    }

    private static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        // Only FuriganaTextView texts are collected, depth-first through every group.
        if (view instanceof FuriganaTextView) {
            texts.add(((FuriganaTextView) view).getText());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }

    private static List<String> rows(String sql, String... args) {
        List<String> rows = new ArrayList<>();
        // Each row gives only its first column, as a string; callers run this through onDbThread,
        // and try-with-resources closes the cursor.
        try (Cursor c = TestApp.db().rawQuery(sql, args)) {
            while (c.moveToNext()) {
                rows.add(c.getString(0));
            }
        }
        return rows;
    }
}
