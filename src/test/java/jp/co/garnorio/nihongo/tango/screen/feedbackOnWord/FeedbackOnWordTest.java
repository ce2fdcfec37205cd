/*
 * Drives the word-feedback screen along the path a user takes to reach it: home, its navigation
 * drawer, the word list, a word group, a word, then that word's feedback button. Each next screen
 * is built from the intent the previous one started. Setup also registers a mail app that answers
 * ACTION_SENDTO with the mailto scheme, so the send step has an activity to resolve to. One test
 * checks that sending puts the word's fields and the typed text into the mail body and ends with
 * RESULT_OK and the item number. The other checks that an empty form starts nothing and keeps the
 * screen open.
 */
package jp.co.garnorio.nihongo.tango.screen.feedbackOnWord;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.navigation.NavigationView;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import jp.co.garnorio.nihongo.tango.R;
import jp.co.garnorio.nihongo.tango.TestApp;
import jp.co.garnorio.nihongo.tango.screen.common.item.WordActivity;
import jp.co.garnorio.nihongo.tango.screen.home.HomeActivity;
import jp.co.garnorio.nihongo.tango.screen.wordList.WordListActivity;

/** Feedback on a word: the page of 学校 (textbook (0, 0) from the content stand-in), its feedback button. */
@RunWith(RobolectricTestRunner.class)
public class FeedbackOnWordTest {

    private FeedbackOnWordActivity activity;

    @BeforeClass
    public static void server() throws Exception {
        // Started once for the whole class and shared by every test, then stopped in stop() after
        // the last one.
        TestApp.startContentServer();
    }

    @AfterClass
    public static void stop() {
        TestApp.stopContentServer();
    }

    @Before
    public void openFromTheWordPage() throws Exception {
        // Each test starts from an empty database, so nothing stored by an earlier test changes
        // the screens opened below.
        TestApp.freshDatabase();
        // The intent from chooseTextbook(0, 0) opens home on that textbook; the word list and word
        // pages below follow from it.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, TestApp.chooseTextbook(0, 0)).setup().get();
        ((NavigationView) home.findViewById(R.id.navigationView)).getMenu().performIdentifierAction(R.id.navWordList, 0);
        // The drawer action only records a started intent, and Robolectric starts nothing by
        // itself, so the list is built from that recorded intent.
        WordListActivity list = Robolectric.buildActivity(WordListActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        RecyclerView rows = list.findViewById(R.id.wordListRecycler);
        // The list fills asynchronously. It first shows 3 rows, and tapping the first group
        // expands it to 7, so row 1 sits just below the tapped group.
        TestApp.await(() -> rows.getAdapter().getItemCount() == 3);
        TestApp.row(rows, 0).findViewById(R.id.wordGroupRow).performClick();
        TestApp.await(() -> rows.getAdapter().getItemCount() == 7);
        TestApp.row(rows, 1).findViewById(R.id.itemRow).performClick();
        WordActivity word = Robolectric.buildActivity(WordActivity.class, shadowOf(list).getNextStartedActivity()).setup().get();
        // The first card of the word page carries the feedback button, and the intent it starts
        // opens the feedback screen under test.
        TestApp.row(word.findViewById(R.id.recyclerView), 0).findViewById(R.id.feedbackButton).performClick();
        activity = Robolectric.buildActivity(FeedbackOnWordActivity.class, shadowOf(word).getNextStartedActivity()).setup().get();

        // Registers a mail app whose filter matches ACTION_SENDTO with a mailto URI and the
        // default category, so a send intent of that shape resolves to an activity in the package
        // manager.
        ComponentName mail = new ComponentName("mail.app", "mail.app.Compose");
        IntentFilter filter = new IntentFilter(Intent.ACTION_SENDTO);
        filter.addDataScheme("mailto");
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(activity.getPackageManager()).addActivityIfNotPresent(mail);
        shadowOf(activity.getPackageManager()).addIntentFilterForActivity(mail, filter);
    }

    private void send(String feedback) {
        ((EditText) activity.findViewById(R.id.feedbackWordInput)).setText(feedback);
        // The buttons sit in the last child of the input's parent, and index 1 of that group is
        // send, so a change in that layout breaks this lookup.
        ViewGroup buttons = (ViewGroup) ((ViewGroup) activity.findViewById(R.id.feedbackWordInput).getParent()).getChildAt(
                ((ViewGroup) activity.findViewById(R.id.feedbackWordInput).getParent()).getChildCount() - 1);
        buttons.getChildAt(1).performClick(); // send
    }

    @Test
    public void theMailCarriesTheWordsReadingTranslationAndLevel() {
        // Both fields come from the word passed in the intent and are checked before anything is
        // sent.
        assertEquals("学校", ((TextView) activity.findViewById(R.id.word_text)).getText().toString());
        assertEquals("school", ((TextView) activity.findViewById(R.id.yaku_text)).getText().toString());
        send("The accent is wrong.");

        // The mail is only recorded, not shown, so the next started intent is the one that send
        // produced.
        Intent mail = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto", mail.getData().getScheme());
        String body = mail.getStringExtra(Intent.EXTRA_TEXT);
        // Each expected line must be followed by a newline in the body, so a field that is last
        // without a trailing newline fails. "Tango no: 1" and the itemNo result extra both name
        // item 1.
        for (String line : new String[] {"Feedback type: word", "Tango no: 1", "Word: 学校", "Yomi1: がっこう", "Yaku: school",
                "Reibun yaku2: The school is near the station.", "JLPT level: N5", "Feedback: The accent is wrong."}) {
            assertTrue(line, body.contains(line + "\n"));
        }
        // A successful send finishes the screen and hands item number 1 back in its result intent;
        // the 0 default only shows up if the extra is missing.
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals(1, shadowOf(activity).getResultIntent().getIntExtra("itemNo", 0));
    }

    @Test
    public void anEmptyFormIsRefused() {
        // Empty feedback is refused: no intent is started and the screen stays open.
        send("");
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertFalse(activity.isFinishing());
    }
}
