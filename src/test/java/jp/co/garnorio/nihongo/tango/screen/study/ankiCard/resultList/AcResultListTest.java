/*
 * Loads unit 1's four cards through TangoSearchLoader, marks the first two right and opens
 * AcResultListActivity with the extras the flash-card screen sends. It then checks three things on
 * the result list: a row's bookmark button writes to the tango table, a row click starts
 * WordActivity on the whole card list, and the share text sums up the run. The content server is
 * started once for the class and stopped after it.
 */
package jp.co.garnorio.nihongo.tango.screen.study.ankiCard.resultList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.DatabaseUtils;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicReference;

import app.loader.TangoSearchLoader;
import app.study.StudyUnit;
import app.study.VocabWord;
import jp.co.garnorio.nihongo.tango.R;
import jp.co.garnorio.nihongo.tango.TestApp;
import jp.co.garnorio.nihongo.tango.screen.common.item.WordActivity;

/** The result list of a flash-card run through unit 1 of N5, 学校 and 先生 memorised. */
@RunWith(RobolectricTestRunner.class)
public class AcResultListTest {

    @BeforeClass
    public static void server() throws Exception {
        TestApp.startContentServer();
    }

    @AfterClass
    public static void stop() {
        TestApp.stopContentServer();
    }

    @Test
    public void aBookmarkIsKeptAWordOpensItsPagesAndTheResultIsShared() throws Exception {
        TestApp.chooseTextbook(0, 0);
        StudyUnit unit = new StudyUnit(0, 0, 0, "Unit 1: At school", "en", 1);
        // The loader hands the cards to its callback; this reference carries them out of the
        // lambda and stays null until then, which the await below polls for.
        AtomicReference<ArrayList<VocabWord>> cards = new AtomicReference<>();
        new TangoSearchLoader(TestApp.context(), (task, words) -> cards.set((ArrayList<VocabWord>) words), unit, 1, false, null)
                .execute();
        TestApp.await(() -> cards.get() != null);
        // Cards 0 and 1 are marked right, so 2 of the 4 count as memorised in the share text
        // checked at the end.
        cards.get().get(0).setSeigo(true);
        cards.get().get(1).setSeigo(true);
        // as AnkiCardPresenter.openResultList opens it
        Intent intent = new Intent(TestApp.context(), AcResultListActivity.class);
        // 65000 ms is 65 seconds, which the share text shows as 1 minute 5 seconds.
        intent.putExtra("time", 65000L);
        intent.putExtra("unit", unit);
        intent.putParcelableArrayListExtra("itemList", cards.get());
        AcResultListActivity activity = Robolectric.buildActivity(AcResultListActivity.class, intent).setup().get();
        RecyclerView rows = activity.findViewById(R.id.examples);
        TestApp.await(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() == 4);

        // Row 2 is the third card, and group_concat over the bookmarked rows gives just 学生, so
        // only this row's word was bookmarked.
        TestApp.row(rows, 2).findViewById(R.id.bookmark).performClick();
        assertEquals("学生", TestApp.onDbThread(() -> DatabaseUtils.stringForQuery(TestApp.db(),
                "select group_concat(tango) from tango where bookmark = 1", null)));

        TestApp.row(rows, 1).performClick();
        Intent page = shadowOf(activity).getNextStartedActivity();
        assertEquals(WordActivity.class.getName(), page.getComponent().getClassName());
        // Row 1 is clicked, yet startingItemNo is 2, one above the row index.
        assertEquals(2, page.getIntExtra("startingItemNo", 0));
        assertEquals(4, page.getParcelableArrayListExtra("itemList").size());

        assertNotNull(shadowOf(activity).getOptionsMenu().findItem(R.id.menuShare));
        ResultListFragment list = (ResultListFragment) activity.getSupportFragmentManager().findFragmentByTag("listPresenter");
        String shared = list.buildShareText();
        // 2 memorised of 4 cards gives 2 / 4 = 50.0%.
        assertTrue(shared, shared.contains("Unit 1: At school") && shared.contains("Memorised: 2 items")
                && shared.contains("Cards: 4 items") && shared.contains("Memorised rate: 50.0%")
                && shared.contains("Time taken: 1 minute 5 seconds"));
    }
}
