/*
 * Checks word pages reached from the word list of textbook (0, 0), served by the content server
 * that runs once for the whole class. Before each test, a fresh database is created, the home
 * screen is opened with that textbook, and the drawer goes to the word list, which starts with
 * three collapsed unit rows. open expands one unit, clicks one of its words and builds the
 * WordActivity it started. The tests read a page's fields, store a bookmark, move between pages,
 * and record which sound files the audio buttons play.
 */
package jp.co.garnorio.nihongo.tango.screen.common.item;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.navigation.NavigationView;

import java.io.File;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import jp.co.garnorio.nihongo.tango.R;
import jp.co.garnorio.nihongo.tango.TestApp;
import jp.co.garnorio.nihongo.tango.screen.home.HomeActivity;
import jp.co.garnorio.nihongo.tango.screen.wordList.WordListActivity;
import jp.co.garnorio.nihongo.util.FuriganaTextView;

/** Word pages, opened from the word list of textbook (0, 0) imported from the content stand-in. */
@RunWith(RobolectricTestRunner.class)
public class WordPageTest {

    private WordListActivity list;
    private RecyclerView rows;

    @BeforeClass
    public static void server() throws Exception {
        TestApp.startContentServer();
    }

    @AfterClass
    public static void stop() {
        TestApp.stopContentServer();
    }

    @Before
    public void openTheWordList() throws Exception {
        TestApp.freshDatabase();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, TestApp.chooseTextbook(0, 0)).setup().get();
        ((NavigationView) home.findViewById(R.id.navigationView)).getMenu().performIdentifierAction(R.id.navWordList, 0);
        list = Robolectric.buildActivity(WordListActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        rows = list.findViewById(R.id.wordListRecycler);
        // Three rows before any unit is expanded.
        TestApp.await(() -> rows.getAdapter().getItemCount() == 3);
    }

    /** Opens unit {@code group} and the pages of its {@code word}-th word (1 = first). */
    private WordActivity open(int group, int word) {
        TestApp.row(rows, group).findViewById(R.id.wordGroupRow).performClick();
        // Expanding a unit brings the list to 7 rows.
        TestApp.await(() -> rows.getAdapter().getItemCount() == 7);
        // A unit's words come right after its row, so the word sits at position group + word; for
        // example, open(1, 2) expands row 1 and clicks row 3.
        TestApp.row(rows, group + word).findViewById(R.id.itemRow).performClick();
        return Robolectric.buildActivity(WordActivity.class, shadowOf(list).getNextStartedActivity()).setup().get();
    }

    private static String text(View page, int id) {
        View view = page.findViewById(id);
        // FuriganaTextView's text keeps its reading markup, as the first example's expected text
        // shows.
        return view instanceof FuriganaTextView ? ((FuriganaTextView) view).getText() : ((TextView) view).getText().toString();
    }

    @Test
    public void aPageShowsTheWordWithItsReadingMeaningAndExamplesAndItsBookmarkIsStored() {
        WordActivity word = open(0, 1);
        RecyclerView pages = word.findViewById(R.id.recyclerView);
        View page = TestApp.row(pages, 0);
        assertEquals("学校", text(page, R.id.word_text));
        assertEquals("がっこう", text(page, R.id.yomigana_text));
        assertEquals("⓪", text(page, R.id.accentText));
        assertEquals("school", text(page, R.id.meaning_text));
        assertEquals("noun", text(page, R.id.extraText));
        assertEquals("N5", text(page, R.id.jlptLevelText));
        assertEquals("|毎日=まいにち||学校=がっこう|へ|行=い|きます。", text(page, R.id.exampleText1));
        assertEquals("I go to school every day.", text(page, R.id.exampleYakuText1));
        assertEquals("The school is near the station.", text(page, R.id.exampleYakuText2));
        assertEquals(View.GONE, page.findViewById(R.id.exampleGroup3).getVisibility());
        assertEquals("1", text(word.getWindow().getDecorView(), R.id.title_text));
        assertEquals("4", text(word.getWindow().getDecorView(), R.id.footer_text));

        page.findViewById(R.id.bookmarkButton).performClick();
        // The bookmark is written asynchronously, so this polls the tango table until word 1 is
        // marked.
        TestApp.await(() -> TestApp.count("tango", "bookmark = 1 and no = 1") == 1);

        // The navigation buttons are the third child of the layout that holds the guideline: child
        // 0 goes to the previous page and child 1 to the next.
        ViewGroup buttons = (ViewGroup) ((ViewGroup) word.findViewById(R.id.guideline).getParent()).getChildAt(2);
        buttons.getChildAt(1).performClick(); // next
        TestApp.await(() -> {
            TestApp.row(pages, -1);
            return text(word.getWindow().getDecorView(), R.id.title_text).equals("2");
        });
        // After moving on, the page at position 1 holds the unit's second word.
        assertEquals("先生", text(TestApp.row(pages, 1), R.id.word_text));
        buttons.getChildAt(0).performClick(); // previous
        TestApp.await(() -> {
            TestApp.row(pages, -1);
            return text(word.getWindow().getDecorView(), R.id.title_text).equals("1");
        });
    }

    @Test
    public void theAudioButtonsPlayTheSoundsOfTheWordsOwnNumber() {
        List<DataSource> played = new CopyOnWriteArrayList<>();
        // Each data source that a media player prepares is recorded, and a MediaInfo with a
        // duration of 100 is returned so that playback can proceed; the list accepts additions
        // from any thread.
        ShadowMediaPlayer.setMediaInfoProvider(source -> {
            played.add(source);
            return new ShadowMediaPlayer.MediaInfo(100, 0);
        });
        WordActivity word = open(1, 2); // 食べる, tango no 6, second in its unit
        RecyclerView pages = word.findViewById(R.id.recyclerView);
        // Waits until both audio buttons are visible before clicking them; the third one is
        // expected to stay hidden.
        TestApp.await(() -> TestApp.row(pages, 1).findViewById(R.id.voiceButton1).getVisibility() == View.VISIBLE
                && TestApp.row(pages, 1).findViewById(R.id.voiceButton0).getVisibility() == View.VISIBLE);
        View page = TestApp.row(pages, 1);
        assertEquals("食べる", text(page, R.id.word_text));
        assertEquals(View.GONE, page.findViewById(R.id.voiceButton2).getVisibility());

        page.findViewById(R.id.voiceButton0).performClick();
        page.findViewById(R.id.voiceButton1).performClick();
        // The expected files are 60.ogg and 61.ogg under 0/0 in the app's private pronunciation
        // directory.
        File sounds = new File(TestApp.context().getDir("pronunciation", Context.MODE_PRIVATE), "0/0");
        assertTrue(played.containsAll(List.of(DataSource.toDataSource(new File(sounds, "60.ogg").getPath()),
                DataSource.toDataSource(new File(sounds, "61.ogg").getPath()))));
        // The played file must also exist with content, not just be named as a data source.
        assertTrue(new File(sounds, "61.ogg").length() > 0);
    }
}
