/*
 * Tests the dictionary list, search results and word pages over two pages of words. Before each
 * test, the textbook (0, 0) words are loaded, 120 extra words numbered 2001 to 2120 are built into
 * an in-memory zip and imported with ZipImportTask, and the dictionary is opened from the drawer.
 * That gives 138 words: 100 on page 1 and 38 on page 2. shown lists the adapter's item ids, which
 * equal the word numbers, so the checks compare word numbers in display order. The tests page
 * through the list, filter and search it, follow a word page past a page end and back, and search
 * from the copy dialog.
 */
package jp.co.garnorio.nihongo.tango.screen.dictionary;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.Selection;
import android.text.Spannable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Checkable;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.navigation.NavigationView;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;

import app.ui.list.ItemAdapter;
import app.unitdata.ZipImportTask;
import jp.co.garnorio.nihongo.tango.R;
import jp.co.garnorio.nihongo.tango.TestApp;
import jp.co.garnorio.nihongo.tango.screen.common.item.WordActivity;
import jp.co.garnorio.nihongo.tango.screen.home.HomeActivity;

/**
 * Dictionary and search results: the words of textbook (0, 0) imported from the content
 * stand-in, and 120 more N4 words (nos 2001-2120, read after them) imported as a unit zip, so that there are two pages.
 */
@RunWith(RobolectricTestRunner.class)
public class DictionaryTest {

    private DictionaryActivity activity;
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
        TestApp.freshDatabase();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, TestApp.chooseTextbook(0, 0)).setup().get();
        ByteArrayOutputStream zip = new ByteArrayOutputStream();
        try (ZipOutputStream out = new ZipOutputStream(zip)) {
            out.putNextEntry(new ZipEntry("tango.txt"));
            StringBuilder table = new StringBuilder("header\n");
            // One header line, then one tab-separated row per number; word and reading are built
            // from the number, so every reading contains ん and each of the 120 words matches that
            // search.
            for (int no = 2001; no <= 2120; no++) {
                table.append(no).append("\tw").append(no).append("\tん").append(no).append("\t\t0\t11\t0\t0\t\t\t\t\t\t\t\t\t\t4\t0\n");
            }
            out.write(table.toString().getBytes(UTF_8));
        }
        ZipImportTask.ImportResult imported = new ZipImportTask.ImportResult();
        new ZipImportTask(TestApp.context(), imported, new ByteArrayInputStream(zip.toByteArray())).schedule();
        // The import's result is read on the database thread, after the import has run.
        assertTrue(TestApp.onDbThread(() -> imported.succeeded));

        ((NavigationView) home.findViewById(R.id.navigationView)).getMenu().performIdentifierAction(R.id.navDictionary, 0);
        activity = Robolectric.buildActivity(DictionaryActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        rows = activity.findViewById(R.id.wordListRecycler);
        // Page 1 is full at 100 rows.
        TestApp.await(() -> rows.getAdapter().getItemCount() == 100);
    }

    static List<Long> shown(RecyclerView list) {
        List<Long> ids = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            ids.add(list.getAdapter().getItemId(i));
        }
        return ids;
    }

    private String page(Activity screen) {
        return ((TextView) screen.findViewById(R.id.wordListTitle)).getText() + " / "
                + ((TextView) screen.findViewById(R.id.wordListCount)).getText();
    }

    private View pageButton(boolean next) {
        ViewGroup bar = (ViewGroup) activity.findViewById(R.id.wordListTitle).getParent();
        // The previous-page button is the bar's first child and the next-page button is its last.
        return bar.getChildAt(next ? bar.getChildCount() - 1 : 0);
    }

    private long selected() {
        return ((ItemAdapter) rows.getAdapter()).getSelectedItemId();
    }

    @Test
    public void theDictionaryPagesThroughAllWordsAndItsFilterNarrowsThem() {
        assertEquals("1 / 2", page(activity));
        assertEquals(List.of(11L, 5L, 104L), shown(rows).subList(0, 3));
        assertEquals("新しい", ((TextView) TestApp.row(rows, 0).findViewById(R.id.wordText)).getText().toString());
        // There is no previous page on page 1, so its button is invisible.
        assertEquals(View.INVISIBLE, pageButton(false).getVisibility());

        pageButton(true).performClick();
        // Page 2 holds the other 38 words, and moving forward selects 2083, its first word; moving
        // back selects 2082, the last word of page 1.
        TestApp.await(() -> rows.getAdapter().getItemCount() == 38 && selected() == 2083);
        assertEquals("2 / 2", page(activity));
        assertEquals(View.INVISIBLE, pageButton(true).getVisibility());
        pageButton(false).performClick();
        TestApp.await(() -> rows.getAdapter().getItemCount() == 100 && selected() == 2082);
        assertEquals("1 / 2", page(activity));

        activity.findViewById(R.id.search_button).performClick();
        // An empty wait lets the posted work run, so the filter dialog fragment exists before it
        // is looked up.
        TestApp.await(() -> true);
        AlertDialog dialog = (AlertDialog) ((DialogFragment) activity.getSupportFragmentManager()
                .findFragmentByTag("wordFilterDialog")).getDialog();
        dialog.findViewById(R.id.secondGroupCheckBoxThree).performClick(); // N4 off
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // With N4 unchecked, 12 words remain, which fits on one page.
        TestApp.await(() -> rows.getAdapter().getItemCount() == 12);
        assertEquals("1 / 1", page(activity));

        ((SearchView) activity.findViewById(R.id.search_view)).setQuery("school", true);
        TestApp.await(() -> shown(rows).equals(List.of(1L)));
    }

    @Test
    public void aSearchShowsTheWordsFoundOnlyInAnExampleAfterThoseFoundInTheWord() {
        ((SearchView) activity.findViewById(R.id.search_view)).setQuery("ん", true);
        // Matches in the word itself come first; the existing comment names the word with number
        // 106.
        TestApp.await(() -> shown(rows).get(0) == 106L); // ざんねん
        pageButton(true).performClick();
        TestApp.await(() -> shown(rows).contains(2120L));
        assertEquals("2 / 2", page(activity));
        // Words 12 and 102 only match in their examples, so they come after all the word matches
        // on page 2.
        assertTrue(shown(rows).containsAll(List.of(12L, 102L))); // こうえん and でんしゃ are in their examples
    }

    @Test
    public void aWordPageLoadsTheNextPageAtItsEndAndTheListComesBackToThePageSeen() {
        TestApp.row(rows, 99).findViewById(R.id.itemRow).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        // The last row of page 1 is word 2082.
        assertEquals(2082, intent.getIntExtra("startingItemNo", 0));
        WordActivity word = Robolectric.buildActivity(WordActivity.class, intent).setup().get();
        RecyclerView pages = word.findViewById(R.id.recyclerView);
        // The word screen holds 138 pages, the words of both list pages.
        TestApp.await(() -> pages.getAdapter().getItemCount() == 138);

        TextView pageNo = word.findViewById(R.id.title_text);
        assertEquals("100", pageNo.getText().toString());
        ViewGroup buttons = (ViewGroup) ((ViewGroup) word.findViewById(R.id.guideline).getParent()).getChildAt(2);
        buttons.getChildAt(1).performClick(); // next
        TestApp.await(() -> {
            TestApp.row(pages, -1);
            return pageNo.getText().toString().equals("101");
        });
        Intent back = word.buildResultIntent();
        // Moving to page 101 crosses into the second list page, so the result reports page 2, and
        // the list reopens on it with 2083 selected.
        assertEquals(2, back.getIntExtra("page", 0));
        activity.onActivityReenter(Activity.RESULT_FIRST_USER, back);
        TestApp.await(() -> rows.getAdapter().getItemCount() == 38 && selected() == 2083);
        assertEquals("2 / 2", page(activity));
    }

    @Test
    public void aSearchFromTheCopyDialogListsTheMatchesAndTheirBookmarksComeBack() {
        // The word screen shows the same 100 words in the same order, so the word's row in the
        // list is also its page index.
        int at = shown(rows).indexOf(7L); // 飲む
        TestApp.row(rows, at).findViewById(R.id.itemRow).performClick();
        WordActivity word = Robolectric.buildActivity(WordActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
        RecyclerView pages = word.findViewById(R.id.recyclerView);
        TestApp.await(() -> pages.getAdapter().getItemCount() == 100);
        View page = TestApp.row(pages, at);
        assertEquals("飲む", ((TextView) page.findViewById(R.id.word_text)).getText().toString());
        page.findViewById(R.id.copyButton1).performClick();
        TestApp.await(() -> word.getSupportFragmentManager().findFragmentByTag("CopyDialog") != null);
        TextView text = ((DialogFragment) word.getSupportFragmentManager().findFragmentByTag("CopyDialog")).getDialog()
                .findViewById(R.id.copyTextView);
        assertEquals("毎朝コーヒーを飲みます。", text.getText().toString());
        // Selects the first two characters of the example, which become the search query.
        Selection.setSelection((Spannable) text.getText(), 0, 2);
        text.getCustomSelectionActionModeCallback().onActionItemClicked(null, new RoboMenuItem(R.id.actionSearch));

        Intent search = shadowOf(word).getNextStartedActivity();
        assertEquals("毎朝", search.getStringExtra("query"));
        SearchResultListActivity results = Robolectric.buildActivity(SearchResultListActivity.class, search).setup().get();
        RecyclerView found = results.findViewById(R.id.wordListRecycler);
        // The search lists words 8 and 7 in that order, on a single page.
        TestApp.await(() -> shown(found).equals(List.of(8L, 7L)));
        assertEquals("1 / 1", page(results));

        TestApp.row(found, 1).findViewById(R.id.bookmarkButton).performClick();
        TestApp.await(() -> TestApp.count("tango", "bookmark = 1 and no = 7") == 1);
        results.finish();
        // Finishing after a bookmark change reports RESULT_OK; passing that result back to the
        // word screen refreshes its bookmark button.
        assertEquals(Activity.RESULT_OK, shadowOf(results).getResultCode());
        shadowOf(word).receiveResult(search, Activity.RESULT_OK, null);
        TestApp.await(() -> ((Checkable) TestApp.row(pages, at).findViewById(R.id.bookmarkButton)).isChecked());
    }
}
