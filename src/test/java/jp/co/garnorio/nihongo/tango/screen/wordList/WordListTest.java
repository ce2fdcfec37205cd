/*
 * Robolectric tests of the word list screen. Each test reaches it the way a user would, through
 * Home's navigation drawer, on a fresh database, with the content server started once for the
 * whole class. Each test waits for the three unit groups and then expands groups, searches,
 * bookmarks or filters. It checks the rows through the adapter's item ids, which shown turns into
 * a list and await compares. The wide-screen test keeps the activity controller so it can pause
 * and resume the same screen after changing the database behind it.
 */
package jp.co.garnorio.nihongo.tango.screen.wordList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.widget.Checkable;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.navigation.NavigationView;

import java.util.ArrayList;
import java.util.List;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import app.study.VocabWord;
import jp.co.garnorio.nihongo.tango.R;
import jp.co.garnorio.nihongo.tango.TestApp;
import jp.co.garnorio.nihongo.tango.screen.common.item.WordActivity;
import jp.co.garnorio.nihongo.tango.screen.home.HomeActivity;

/** Word list: the units of the chosen textbook (0, 0) as groups, imported from the content stand-in. */
@RunWith(RobolectricTestRunner.class)
public class WordListTest {

    /**
     * Kept beyond setup so a test can drive the lifecycle of this very screen, as the wide-screen
     * test does with pause().resume().
     */
    private ActivityController<WordListActivity> screen;
    private WordListActivity activity;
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
    public void openFromTheDrawer() throws Exception {
        // Runs before Home is built, so Home and the word list both read the database as
        // freshDatabase leaves it.
        TestApp.freshDatabase();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, TestApp.chooseTextbook(0, 0)).setup().get();
        ((NavigationView) home.findViewById(R.id.navigationView)).getMenu().performIdentifierAction(R.id.navWordList, 0);
        // The word list is built from the very intent the drawer action started, so it gets
        // whatever extras Home put into it.
        screen = Robolectric.buildActivity(WordListActivity.class, shadowOf(home).getNextStartedActivity()).setup();
        activity = screen.get();
        rows = activity.findViewById(R.id.wordListRecycler);
        // The rows arrive after setup, so the test waits; the three rows are the three collapsed
        // unit groups that the first test names.
        TestApp.await(() -> rows.getAdapter().getItemCount() == 3);
    }

    /** The word numbers the list shows, a unit group as 0. */
    static List<Long> shown(RecyclerView list) {
        List<Long> ids = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            long id = list.getAdapter().getItemId(i);
            // Any negative id becomes 0, so ids -5, 1, 2 read as [0, 1, 2].
            ids.add(id < 0 ? 0 : id);
        }
        return ids;
    }

    /** The colour that the bookmark toggle's background shows in its present state. */
    private static int background(MaterialButton toggle) {
        // getColorForState picks the tint entry that matches the button's current drawable state
        // and falls back to 0 when none matches, so two readings differ only if the state changed.
        return toggle.getBackgroundTintList().getColorForState(toggle.getDrawableState(), 0);
    }

    private void await(Long... ids) {
        // List.of(ids) is matched element by element with Long.equals, so both order and count
        // matter.
        TestApp.await(() -> shown(rows).equals(List.of(ids)));
    }

    @Test
    public void aGroupListsItsWordsTheSearchNarrowsThemAndAWordOpensItsPages() {
        assertEquals("Unit 1: At school", ((TextView) TestApp.row(rows, 0).findViewById(R.id.wordGroupName)).getText().toString());
        assertEquals("Unit 3: Describing things", ((TextView) TestApp.row(rows, 2).findViewById(R.id.wordGroupName)).getText().toString());
        TestApp.row(rows, 0).findViewById(R.id.wordGroupRow).performClick();
        // Expanding the first group puts its words 1 to 4 right after it and leaves the other two
        // groups as rows: 0, 1, 2, 3, 4, 0, 0.
        await(0L, 1L, 2L, 3L, 4L, 0L, 0L);
        assertEquals("学生", ((TextView) TestApp.row(rows, 3).findViewById(R.id.wordText)).getText().toString());

        SearchView search = activity.findViewById(R.id.search_view);
        search.setQuery("teacher", true);
        // Submitting "teacher" keeps the first group with only word 2, and the two other groups
        // stay as rows.
        await(0L, 2L, 0L, 0L);
        search.setQuery("", false);
        // Clearing the query without submitting leaves all three groups collapsed, so the earlier
        // expansion is not kept.
        await(0L, 0L, 0L);

        TestApp.row(rows, 1).findViewById(R.id.wordGroupRow).performClick();
        // Row 1 is now the second group, and its words are 5 to 8.
        await(0L, 0L, 5L, 6L, 7L, 8L, 0L);
        TestApp.row(rows, 3).findViewById(R.id.itemRow).performClick();
        Intent pages = shadowOf(activity).getNextStartedActivity();
        assertEquals(WordActivity.class.getName(), pages.getComponent().getClassName());
        // Row 3 holds word 6, the second word of its group: startingItemNo carries the number 6,
        // while the word sits at index 1 of the four-word itemList.
        assertEquals(6, pages.getIntExtra("startingItemNo", 0));
        ArrayList<VocabWord> words = pages.getParcelableArrayListExtra("itemList");
        assertEquals(4, words.size());
        assertEquals("to eat", words.get(1).getYaku());
    }

    @Test
    public void aRowBookmarkIsStoredAndTheFilterKeepsTheBookmarkedWords() throws Exception {
        TestApp.row(rows, 0).findViewById(R.id.wordGroupRow).performClick();
        await(0L, 1L, 2L, 3L, 4L, 0L, 0L);
        MaterialButton bookmark = TestApp.row(rows, 3).findViewById(R.id.bookmarkButton);
        int unchecked = background(bookmark);
        bookmark.performClick();
        // The bookmark is stored apart from the click, so the test polls the tango table until
        // word 3 has bookmark = 1.
        TestApp.await(() -> TestApp.count("tango", "bookmark = 1 and no = 3") == 1);
        assertNotEquals(unchecked, background(bookmark));

        activity.findViewById(R.id.search_button).performClick();
        TestApp.await(() -> true);
        AlertDialog dialog = (AlertDialog) ((DialogFragment) activity.getSupportFragmentManager()
                .findFragmentByTag("wordFilterDialog")).getDialog();
        dialog.findViewById(R.id.firstGroupCheckBox).performClick();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // With the box checked and confirmed, the first group shows only the bookmarked word 3,
        // and the other groups stay as rows.
        await(0L, 3L, 0L, 0L);
    }

    @Test
    @Config(qualifiers = "w960dp-h700dp")
    public void onAWideScreenTheWordPagesStandBesideTheListAndFollowItsBookmarks() throws Exception {
        TestApp.row(rows, 1).findViewById(R.id.wordGroupRow).performClick();
        await(0L, 0L, 5L, 6L, 7L, 8L, 0L);
        RecyclerView pages = activity.findViewById(R.id.recyclerView);
        // The pages beside the list fill with the four words of the expanded group.
        TestApp.await(() -> pages.getAdapter().getItemCount() == 4);
        TestApp.row(rows, 3).findViewById(R.id.itemRow).performClick();
        TextView pageNo = activity.findViewById(R.id.title_text);
        // Tapping word 6 turns the pages to the second one, titled "2", and no WordActivity is
        // started.
        TestApp.await(() -> pageNo.getText().toString().equals("2"));
        assertEquals("食べる", ((TextView) TestApp.row(pages, 1).findViewById(R.id.word_text)).getText().toString());
        assertNull(shadowOf(activity).getNextStartedActivity());

        TestApp.onDbThread(() -> {
            TestApp.db().execSQL("update tango set bookmark = 1 where no = 6"); // as another screen stores it
            return null;
        });
        // The test expects the resumed screen to read the bookmarks again and check the toggle on
        // the page of word 6.
        screen.pause().resume();
        TestApp.await(() -> ((Checkable) TestApp.row(pages, 1).findViewById(R.id.bookmarkButton)).isChecked());
    }
}
