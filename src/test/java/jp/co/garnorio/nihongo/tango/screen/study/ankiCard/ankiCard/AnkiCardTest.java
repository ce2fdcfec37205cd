/*
 * Runs the flash-card screen for unit 1 of text 0, level 0, and checks what a run writes: known
 * and bookmarked words, study_history and total_study_history rows, and the intent and counts of
 * the result list it opens. The helpers reach the screen through the controller's binding by
 * reflection. They press buttons on the current card and wait until the shown word changes, and
 * they query the database on its own thread. The sound test waits on both download handlers before
 * clearing the cache, so a late download cannot write a file back.
 */
package jp.co.garnorio.nihongo.tango.screen.study.ankiCard.ankiCard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.DatabaseUtils;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import app.binding.AnkiCardViewBindingBase;
import app.binding.ExampleItemBinding;
import app.net.BaseConnection;
import app.net.FileDownloadBase;
import app.study.StudyUnit;
import app.study.VocabWord;
import audio.AudioCacheBase;
import jp.co.garnorio.nihongo.tango.R;
import jp.co.garnorio.nihongo.tango.TestApp;
import jp.co.garnorio.nihongo.tango.screen.study.ankiCard.resultList.AcResultListActivity;
import jp.co.garnorio.nihongo.util.FuriganaTextView;

/** The flash cards of unit 1 of N5 (学校 先生 学生 勉強), their sounds from the content stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AnkiCardTest {

    /**
     * Both are replaced by each call of open; the sound test calls it twice.
     */
    private AnkiCardActivity activity;
    private AnkiCardViewBindingBase binding;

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
        // Every test starts from an empty database with text 0, level 0 chosen, which imports the
        // unit the cards come from.
        TestApp.freshDatabase();
        TestApp.chooseTextbook(0, 0);
    }

    @Test
    public void aRunMarkingSomeKnownRecordsItAndOpensTheResults() throws Exception {
        open();
        // The unit has four cards, and the timer shows 12 seconds while the tip is up.
        assertEquals("4", binding.countText.getText().toString());
        assertEquals("12 seconds", binding.timeText.getText().toString());
        activity.findViewById(R.id.tutorial_dismiss_button).performClick(); // the tip paused the timer
        // backTitle reaching 1 second shows the timer runs again.
        TestApp.await(() -> binding.backTitle.getText().toString().equals("1 second"));

        // Collects the words answered with card_button, which the run records as known.
        List<String> known = new ArrayList<>();
        String bookmarked = word();
        // The first card is bookmarked on its back side, then turned with flipButton and marked
        // known.
        View side = card().findViewById(R.id.s_card_front);
        ((View) side.getParent()).performClick(); // a tap turns the card over
        card().findViewById(R.id.s_card_back).findViewById(R.id.fav_button).performClick();
        binding.flipButton.performClick();
        known.add(answer(R.id.card_button));
        // The second card is swiped away and the third skipped. The number text then reads 4, and
        // marking the last card known ends the run.
        fling();
        answer(R.id.skip_button);
        assertEquals("4", binding.numberText.getText().toString());
        known.add(answer(R.id.card_button));
        assertTrue(activity.isFinishing());

        Intent results = shadowOf(activity).getNextStartedActivity();
        assertEquals(AcResultListActivity.class.getName(), results.getComponent().getClassName());
        // The time extra is the run's length in ms; the second already counted makes 1000 the
        // least it can be.
        assertTrue(results.getLongExtra("time", 0) >= 1000);
        assertEquals(4, results.getParcelableArrayListExtra("itemList").size());
        // group_concat over the words the subquery sorted must equal the known words sorted in
        // Java and joined by commas, e.g. "x,y".
        assertEquals(sorted(known), query("select group_concat(tango) from (select tango from tango where oboeta = 1 order by tango)"));
        assertEquals(bookmarked, query("select group_concat(tango) from tango where bookmark = 1"));
        // Of the history rows with info2 = 1, four must have type 13, one per card, and exactly
        // one type 12 with info1 0000000.
        assertEquals("4 1", query("select sum(info_type = 13) || ' ' || sum(info_type = 12 and info1 = '0000000')"
                + " from study_history where info2 = 1"));
        // The type 11 study time in study_history must equal the total kept for text 0, level 0,
        // unit 0.
        assertEquals(query("select info2 from study_history where info_type = 11 and info1 = '0000'"),
                query("select study_time from total_study_history where text_no = 0 and level_no = 0 and next_unit = 0"));

        AcResultListActivity list = Robolectric.buildActivity(AcResultListActivity.class, results).setup().get();
        RecyclerView rows = list.findViewById(R.id.examples);
        TestApp.await(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() == 4);
        // Reads the list presenter's binding by reflection. Its four text views hold the labels
        // and counts for memorised items and for cards; two of the four cards were known.
        ExampleItemBinding counts = (ExampleItemBinding) TestApp.field(
                list.getSupportFragmentManager().findFragmentByTag("listPresenter"), "binding");
        assertEquals("Memorised: 2 items, Cards: 4 items", counts.exampleItemMn.getText() + ": " + counts.exampleItemMnj.getText()
                + ", " + counts.exampleItemType.getText() + ": " + counts.exampleItemHiragana.getText());
    }

    @Test
    public void backAfterTheFirstCardRecordsTheCardsShown() throws Exception {
        open();
        String first = word();
        binding.rotateButton.performClick(); // next
        TestApp.await(() -> !word().equals(first));
        // Back after moving on ends the run. itemList holds the two cards shown, the first one
        // first, and two type 13 rows are written.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(activity.isFinishing());
        ArrayList<VocabWord> shown = shadowOf(activity).getNextStartedActivity().getParcelableArrayListExtra("itemList");
        assertEquals(first, shown.get(0).getWord());
        assertEquals(2, shown.size());
        assertEquals("2", query("select count(*) from study_history where info_type = 13"));
    }

    @Test
    public void theSoundsComeFromTheStandInOrTheCardSaysTheyAreNotAvailable() throws Exception {
        open();
        awaitDownloads(); // the sounds of the unit; one still under way at the clear below would put its file back
        View back = card().findViewById(R.id.s_card_back);
        assertEquals(View.VISIBLE, back.findViewById(R.id.mp3_word_button).getVisibility());
        assertEquals(View.VISIBLE, back.findViewById(R.id.mp3_stage1_button).getVisibility());
        assertEquals(View.GONE, back.findViewById(R.id.mp3_stage3_button).getVisibility()); // no third example

        // With the cache emptied and the network off, the reopened screen cannot get sounds. The
        // front shows audio_in_process, and the word button is invisible but keeps its space.
        AudioCacheBase.clearCache(TestApp.context());
        TestApp.network(false);
        open();
        FuriganaTextView hint = card().findViewById(R.id.s_card_front).findViewById(R.id.ac_card_subword);
        assertEquals(View.VISIBLE, hint.getVisibility());
        assertEquals(TestApp.context().getString(R.string.audio_in_process), hint.getText());
        assertEquals(View.INVISIBLE, card().findViewById(R.id.s_card_back).findViewById(R.id.mp3_word_button).getVisibility());
    }

    private void open() throws Exception {
        Intent intent = new Intent(TestApp.context(), AnkiCardActivity.class);
        intent.putExtra("unit", new StudyUnit(0, 0, 0, "Unit 1: At school", "en", 1));
        activity = Robolectric.buildActivity(AnkiCardActivity.class, intent).setup().get();
        // The binding lives in the activity's controller field, two reflection steps deep.
        binding = (AnkiCardViewBindingBase) TestApp.field(TestApp.field(activity, "controller"), "binding");
        // The card container turns visible once the cards have loaded.
        TestApp.await(() -> binding.cardContainer.getVisibility() == View.VISIBLE);
    }

    /** Waits until the downloads queued so far on the two download threads have ended. */
    private static void awaitDownloads() throws Exception {
        // Counts down from 2, once per handler. Each posted Runnable runs only after what was
        // queued before it on that handler's thread.
        AtomicInteger left = new AtomicInteger(2);
        for (Field f : new Field[] {BaseConnection.class.getDeclaredField("handler"), FileDownloadBase.class.getDeclaredField("subHandler")}) {
            f.setAccessible(true);
            ((Handler) f.get(null)).post(left::decrementAndGet);
        }
        TestApp.await(() -> left.get() == 0);
        shadowOf(Looper.getMainLooper()).idle(); // what the last download handed to the screen
    }

    private View card() {
        // The container shows one card view at a time, and its current view is the card on screen.
        return binding.cardContainer.getCurrentView();
    }

    private String word() {
        return ((TextView) card().findViewById(R.id.s_card_front).findViewById(R.id.cc_word)).getText().toString();
    }

    /** Presses a button of the card's front side; returns the card's word once the next card shows. */
    private String answer(int button) {
        String word = word();
        card().findViewById(R.id.s_card_front).findViewById(button).performClick();
        // The finishing check ends the wait on the last card, whose word never changes.
        TestApp.await(() -> activity.isFinishing() || !word().equals(word));
        return word;
    }

    /** A quick swipe to the left over the card. */
    private void fling() {
        String word = word();
        long time = SystemClock.uptimeMillis();
        // DOWN at x 600, MOVE at 400, UP at 100, all at y 300 and 10 ms apart: 500 px to the left
        // in 20 ms.
        for (int[] step : new int[][] {{MotionEvent.ACTION_DOWN, 600}, {MotionEvent.ACTION_MOVE, 400}, {MotionEvent.ACTION_UP, 100}}) {
            // time += 10 moves each event's time forward while the down time stays at the start.
            binding.cardContainer.dispatchTouchEvent(MotionEvent.obtain(time, time += 10, step[0], step[1], 300, 0));
        }
        TestApp.await(() -> !word().equals(word));
    }

    private static String query(String sql) throws Exception {
        // Runs the SQL on the database thread and returns the first column of the first row as a
        // string.
        return TestApp.onDbThread(() -> DatabaseUtils.stringForQuery(TestApp.db(), sql, null));
    }

    private static String sorted(List<String> words) {
        // Joins the words in natural order with commas, the same form group_concat gives for the
        // ordered subquery.
        return String.join(",", words.stream().sorted().toArray(String[]::new));
    }
}
