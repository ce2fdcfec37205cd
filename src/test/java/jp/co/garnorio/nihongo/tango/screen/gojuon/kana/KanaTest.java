package jp.co.garnorio.nihongo.tango.screen.gojuon.kana;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;

import java.io.File;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import app.study.Kana;
import jp.co.garnorio.nihongo.tango.R;
import jp.co.garnorio.nihongo.tango.TestApp;
import jp.co.garnorio.nihongo.tango.screen.gojuon.GojuonActivity;
import jp.co.garnorio.nihongo.util.FuriganaTextView;

/** Kana pages (issue 15, job 2): opened from a cell of the gojuon table; the sounds come from the content stand-in. */
@RunWith(RobolectricTestRunner.class)
public class KanaTest {

    @BeforeClass
    public static void server() throws Exception {
        TestApp.startContentServer();
    }

    @AfterClass
    public static void stop() {
        TestApp.stopContentServer();
    }

    /** Taps the cell of か (the sixth of the basic table) on the gojuon screen and opens the page it starts. */
    private static ActivityController<KanaActivity> openKa(GojuonActivity gojuon) {
        ViewGroup pages = gojuon.findViewById(R.id.view_switcher);
        ((ViewGroup) ((ViewGroup) ((ViewGroup) pages.getChildAt(0)).getChildAt(0)).getChildAt(0)).getChildAt(5)
                .performClick();
        return Robolectric.buildActivity(KanaActivity.class, shadowOf(gojuon).getNextStartedActivity()).setup();
    }

    private static View card(KanaActivity page, int position) {
        return TestApp.row(page.findViewById(R.id.recyclerView), position);
    }

    @Test
    public void aSoundIsFetchedOnceIntoTheCacheAndPlayedASecondPlayReadsTheCache() throws Exception {
        Intent start = TestApp.chooseTextbook(1, 0);
        List<DataSource> played = new CopyOnWriteArrayList<>();
        ShadowMediaPlayer.setMediaInfoProvider(source -> {
            played.add(source);
            return new ShadowMediaPlayer.MediaInfo(100, 0);
        });
        GojuonActivity gojuon = Robolectric.buildActivity(GojuonActivity.class, start).setup().get();
        ((TabLayout) gojuon.findViewById(R.id.tab_layout)).getTabAt(1).select(); // katakana
        ActivityController<KanaActivity> first = openKa(gojuon);
        KanaActivity page = first.get();
        TabLayout row = page.findViewById(R.id.tabLayout);
        for (int i = 0; i < 5; i++) {
            assertEquals(Kana.basicKanas.get(5 + i).getKatakana(), row.getTabAt(i).getText().toString());
        }
        assertEquals(0, row.getSelectedTabPosition());
        assertEquals("カ row", ((TextView) page.findViewById(R.id.titleText)).getText().toString());
        assertEquals("カ", ((TextView) card(page, 5).findViewById(R.id.kanaText)).getText().toString());

        TestApp.await(() -> card(page, 5).findViewById(R.id.playButton).getVisibility() == View.VISIBLE);
        File sound = new File(TestApp.context().getDir("pronunciation", Context.MODE_PRIVATE), "gojuon/k/ka.ogg");
        assertTrue(sound.length() > 0);
        assertTrue(TestApp.context().getSharedPreferences("file2", Context.MODE_PRIVATE).getString("key1", "")
                .matches("(.*,)?ka(,.*)?"));
        card(page, 5).findViewById(R.id.playButton).performClick();
        assertEquals(DataSource.toDataSource(sound.getPath()), played.get(played.size() - 1));
        first.pause().stop().destroy();

        assertTrue(sound.setLastModified(1000000000000L));
        KanaActivity again = openKa(gojuon).get();
        TestApp.await(() -> Kana.basicKanas.stream().allMatch(kana -> kana.getStatus() == 2));
        assertEquals(1000000000000L, sound.lastModified());
        card(again, 5).findViewById(R.id.playButton).performClick();
        assertEquals(DataSource.toDataSource(sound.getPath()), played.get(played.size() - 1));
    }

    @Test
    public void offlineACardShowsItsErrorState() {
        TestApp.network(false);
        GojuonActivity gojuon = Robolectric.buildActivity(GojuonActivity.class,
                new Intent(TestApp.context(), GojuonActivity.class)).setup().get();
        KanaActivity page = openKa(gojuon).get();
        TestApp.await(() -> card(page, 5).findViewById(R.id.meaningText).getVisibility() == View.VISIBLE);
        View card = card(page, 5);
        assertEquals("The audio could not be loaded.", ((FuriganaTextView) card.findViewById(R.id.meaningText)).getText());
        assertEquals(View.INVISIBLE, card.findViewById(R.id.playButton).getVisibility());
        assertEquals(View.INVISIBLE, card.findViewById(R.id.loadingBar).getVisibility());
    }
}
