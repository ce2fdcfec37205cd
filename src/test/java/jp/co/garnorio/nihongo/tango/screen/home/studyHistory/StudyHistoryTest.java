/*
 * Tests the history of a past day. Two study() records, one on the 15th two months back and one
 * now, give the home calendar three month pages. The test pages the calendar back and forth and
 * opens the day cell of the 15th on the first page. It then checks the history figures, the share
 * text read through ActivityChooserModel for share_history.xml, and that the weakest word opens
 * its word page.
 */
package jp.co.garnorio.nihongo.tango.screen.home.studyHistory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.study.VocabWord;
import jp.co.garnorio.nihongo.tango.R;
import jp.co.garnorio.nihongo.tango.TestApp;
import jp.co.garnorio.nihongo.tango.screen.common.item.WordActivity;
import jp.co.garnorio.nihongo.tango.screen.home.HomeActivity;
import jp.co.garnorio.nihongo.tango.screen.home.HomeTest;

@RunWith(RobolectricTestRunner.class)
public class StudyHistoryTest {

    @BeforeClass
    public static void server() throws Exception {
        TestApp.startContentServer();
    }

    @AfterClass
    public static void stop() {
        TestApp.stopContentServer();
    }

    private static String text(StudyHistoryActivity history, int id) {
        return HomeTest.text(history.findViewById(id));
    }

    /** Taps the button until the calendar has moved to its end in that direction (at most five taps). */
    private static void page(RecyclerView calendar, View button) {
        // Stops as soon as the button hides, which is how the calendar marks its end; five taps
        // bound the loop if it never hides. Idling the main looper for one second runs the scroll
        // before waiting for it to settle.
        for (int tap = 0; tap < 5 && button.getVisibility() == View.VISIBLE; tap++) {
            button.performClick();
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
            TestApp.await(() -> calendar.getScrollState() == RecyclerView.SCROLL_STATE_IDLE);
        }
    }

    @Test
    public void aDayOfAnEarlierMonthShowsItsFiguresWeakWordsAndShareText() throws Exception {
        Intent next = TestApp.chooseTextbook(0, 0);
        Calendar day = Calendar.getInstance();
        // Two months back, set to day 15, which exists in every month, so the date never rolls
        // into the next month.
        day.add(Calendar.MONTH, -2);
        day.set(Calendar.DAY_OF_MONTH, 15);
        HomeTest.study(day.getTimeInMillis());
        // A second record today makes the calendar run from that month to this one: three pages.
        HomeTest.study(System.currentTimeMillis());
        HomeActivity home = HomeTest.loaded(Robolectric.buildActivity(HomeActivity.class, next).setup().get());

        // three month pages, this month shown; the previous button goes back to the first (the animation may pass
        // several pages at once under Robolectric), the next button forward again
        RecyclerView calendar = home.findViewById(R.id.recyclerView);
        LinearLayoutManager pages = (LinearLayoutManager) calendar.getLayoutManager();
        assertEquals(3, calendar.getAdapter().getItemCount());
        // Page 2, this month, is shown first, so the next button is hidden.
        assertEquals(2, pages.findFirstCompletelyVisibleItemPosition());
        ViewGroup row = (ViewGroup) calendar.getParent();
        View previous = row.getChildAt(0);
        View following = row.getChildAt(2);
        assertEquals(View.INVISIBLE, following.getVisibility());
        // Back to the first page and forward again, after which previous is visible; a final pass
        // back hides it on page 0.
        page(calendar, previous);
        page(calendar, following);
        assertEquals(View.VISIBLE, previous.getVisibility());
        page(calendar, previous);
        assertEquals(View.INVISIBLE, previous.getVisibility());
        View first = pages.findViewByPosition(0);
        assertEquals(new SimpleDateFormat("MMMM yyyy", Locale.ENGLISH).format(day.getTime()),
                ((TextView) first.findViewById(R.id.calendarTitle)).getText().toString());
        // Day 15 on page 0 carries the earlier study, and the intent its cell starts opens that
        // day's history.
        HomeTest.dayCell(home, 0, 15).performClick();
        Intent dayIntent = shadowOf(home).getNextStartedActivity();

        StudyHistoryActivity history = Robolectric.buildActivity(StudyHistoryActivity.class, dayIntent).setup().get();
        View loading = history.findViewById(R.id.main_progress);
        TestApp.await(() -> loading.getVisibility() != View.VISIBLE);
        assertEquals(new SimpleDateFormat("MMMM d", Locale.ENGLISH).format(day.getTime()), text(history, R.id.history_read_1));
        // 90 seconds in all: 60 of cards plus 30 of quiz.
        assertEquals("1 minute 30 seconds", text(history, R.id.history_read_2));
        assertEquals("Unit 1: At school", text(history, R.id.history_read_sentence));  // flash-card units
        assertEquals("1 minute", text(history, R.id.history_read_sentence_result));
        assertEquals("2 words", text(history, R.id.history_read_conversation));
        assertEquals("Unit 1: At school", text(history, R.id.history_listen_2));  // quiz units
        assertEquals("30 seconds", text(history, R.id.history_listen_keywords));
        // Three questions of which two were right, so accuracy is 2 / 3 = 66.7%.
        assertEquals("3 questions", text(history, R.id.history_listen_paragraph_result));
        assertEquals("2 questions", text(history, R.id.history_listen_story));
        assertEquals("66.7%", text(history, R.id.history_bayan_translate));

        // the share action's text holds the day's figures
        Class<?> model = Class.forName("androidx.appcompat.widget.ActivityChooserModel");
        // ActivityChooserModel is not public, so reflection reaches its get and getIntent to read
        // the intent given to the share action for share_history.xml.
        Method get = model.getDeclaredMethod("get", android.content.Context.class, String.class);
        Method intent = model.getDeclaredMethod("getIntent");
        get.setAccessible(true);
        intent.setAccessible(true);
        assertTrue(shadowOf(history).getOptionsMenu().findItem(R.id.menuShare) != null);
        String share = ((Intent) intent.invoke(get.invoke(null, history, "share_history.xml"))).getStringExtra(Intent.EXTRA_TEXT);
        // Each figure is matched with the indentation it has in the share text.
        assertTrue(share, share.contains("  Total study time: 1 minute 30 seconds") && share.contains("    Accuracy: 66.7%")
                && share.contains("    Weak words: 学生"));
        assertEquals(View.GONE, history.findViewById(R.id.history_bayan_jumble).getVisibility()); // "no weak words"

        // the weakest word (学生, its one question wrong) opens its word page
        View label = history.findViewById(R.id.history_bayan_words);
        ViewGroup column = (ViewGroup) label.getParent();
        // The weak-word buttons sit in the view right after the label in the same column, and the
        // first of them is the weakest.
        Button weakest = (Button) ((ViewGroup) column.getChildAt(column.indexOfChild(label) + 1)).getChildAt(0);
        assertEquals("学生", weakest.getText().toString());
        weakest.performClick();
        // The start is awaited, since it need not be recorded by the time the click returns.
        TestApp.await(() -> shadowOf(history).peekNextStartedActivity() != null);
        Intent word = shadowOf(history).getNextStartedActivity();
        assertEquals(WordActivity.class.getName(), word.getComponent().getClassName());
        ArrayList<VocabWord> words = word.getParcelableArrayListExtra("itemList");
        // The list passed to the word page starts with item 3, the word of the one wrong question.
        assertEquals(3, words.get(0).getItemNo());
    }
}
