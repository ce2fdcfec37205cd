/*
 * Opens the gojuon screen from the intent that choosing textbook (1, 0) starts and checks its
 * grids cell by cell against the kana lists of Kana. On the first tab each visible cell shows the
 * hiragana in txt_hamon and the katakana in txt_seion; selecting tab 1 swaps them. Invisible cells
 * are gaps and are skipped. The test then pages the switcher forward, taps a cell of the second
 * extra grid, and checks the kana page it starts.
 */
package jp.co.garnorio.nihongo.tango.screen.gojuon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.ViewAnimator;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;

import java.util.List;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.startup.Settings;
import app.study.Kana;
import jp.co.garnorio.nihongo.tango.R;
import jp.co.garnorio.nihongo.tango.TestApp;
import jp.co.garnorio.nihongo.tango.screen.gojuon.kana.KanaActivity;

/** The gojuon table, reached from the start with the kana course chosen. */
@RunWith(RobolectricTestRunner.class)
public class GojuonTest {

    @BeforeClass
    public static void server() throws Exception {
        TestApp.startContentServer();
    }

    @AfterClass
    public static void stop() {
        TestApp.stopContentServer();
    }

    private static String text(View cell, int id) {
        return ((TextView) cell.findViewById(id)).getText().toString();
    }

    /** The {@code index}-th grid of {@code page} (0: the basic table, 1: the extra ones). */
    private static ViewGroup grid(ViewAnimator pages, int page, int index) {
        // Walks a fixed nesting: the page's child, then that child's first child, then the grid at
        // index. Any change in the layout's nesting breaks every lookup.
        return (ViewGroup) ((ViewGroup) ((ViewGroup) pages.getChildAt(page)).getChildAt(0)).getChildAt(index);
    }

    /** The visible cells of {@code grid} show the kana of {@code kanas} in order, big in the script of the tab. */
    private static void assertCells(ViewGroup grid, List<Kana> kanas, boolean katakana) {
        // k counts only visible cells and indexes kanas with them, so gaps are passed over. The
        // final check fails if the grid shows fewer cells than kanas has; if it shows more,
        // kanas.get throws first.
        int k = 0;
        for (int i = 0; i < grid.getChildCount(); i++) {
            View cell = grid.getChildAt(i);
            if (cell.getVisibility() == View.VISIBLE) {
                Kana kana = kanas.get(k++);
                assertEquals(kana.getRomaji(), text(cell, R.id.txt_romaji));
                // txt_hamon holds the script of the tab and txt_seion holds the other one.
                assertEquals(katakana ? kana.getKatakana() : kana.getHiragana(), text(cell, R.id.txt_hamon));
                assertEquals(katakana ? kana.getHiragana() : kana.getKatakana(), text(cell, R.id.txt_seion));
            }
        }
        assertEquals(kanas.size(), k);
    }

    @Test
    public void theTablesShowTheKanaInTheScriptOfTheTabAndACellOpensItsPage() throws Exception {
        Intent start = TestApp.chooseTextbook(1, 0);
        // With the kana course chosen, the start goes straight to GojuonActivity rather than to
        // home.
        assertEquals(GojuonActivity.class.getName(), start.getComponent().getClassName());
        GojuonActivity gojuon = Robolectric.buildActivity(GojuonActivity.class, start).setup().get();
        ViewAnimator pages = gojuon.findViewById(R.id.view_switcher);
        ViewGroup basic = grid(pages, 0, 0);
        ViewGroup[] extra = {grid(pages, 1, 0), grid(pages, 1, 1), grid(pages, 1, 2)};
        List<List<Kana>> extraKanas = List.of(Kana.dakutenKanas, Kana.youonKanas, Kana.comboKanas);
        // The basic grid has 51 cells, some of them kept invisible, so assertCells needs exactly
        // basicKanas.size() visible ones among them.
        assertEquals(51, basic.getChildCount());
        assertEquals(View.INVISIBLE, basic.getChildAt(36).getVisibility()); // after や
        assertCells(basic, Kana.basicKanas, false);
        for (int i = 0; i < 3; i++) {
            assertCells(extra[i], extraKanas.get(i), false);
        }

        TabLayout tabs = gojuon.findViewById(R.id.tab_layout);
        tabs.getTabAt(1).select();
        // Selecting the second tab stores the choice in Settings, read back here through
        // isOptionLowerU.
        assertTrue(Settings.isOptionLowerU(gojuon));
        assertCells(basic, Kana.basicKanas, true);
        for (int i = 0; i < 3; i++) {
            assertCells(extra[i], extraKanas.get(i), true);
        }

        ((ViewGroup) ((ViewGroup) pages.getParent()).getChildAt(2)).getChildAt(1).performClick(); // next page
        // The next-page button is child 1 of the third child of the switcher's parent; one tap
        // shows page 1, the extra grids.
        assertEquals(1, pages.getDisplayedChild());
        extra[1].getChildAt(4).performClick(); // しゅ
        Intent page = shadowOf(gojuon).getNextStartedActivity();
        assertEquals(KanaActivity.class.getName(), page.getComponent().getClassName());
        KanaActivity kana = Robolectric.buildActivity(KanaActivity.class, page).setup().get();
        RecyclerView cards = kana.findViewById(R.id.recyclerView);
        // The tab stays on katakana, so the page opens in that script and card 4 shows the
        // katakana form.
        assertEquals("シュ", text(TestApp.row(cards, 4), R.id.kanaText));
    }
}
