/*
 * Drives kana pages through Robolectric. Each test builds the gojuon screen, clicks a cell of its
 * first table to start a KanaActivity, and checks that page's cards against the sound cache, the
 * network state and the row navigation. The class hooks keep TestApp's content server running for
 * the whole class. The cut-off test stops that server and restarts it before it ends. Cards are
 * read at adapter positions through TestApp.row, and position 5 is the か card that most checks
 * look at.
 */
package jp.co.garnorio.nihongo.tango.screen.gojuon.kana;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Animatable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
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

/** Kana pages: opened from a cell of the gojuon table; the sounds come from the content stand-in. */
@RunWith(RobolectricTestRunner.class)
public class KanaTest {

    /**
     * Runs once for the class, before any KanaActivity asks for a sound file.
     */
    @BeforeClass
    public static void server() throws Exception {
        TestApp.startContentServer();
    }

    @AfterClass
    public static void stop() {
        TestApp.stopContentServer();
    }

    /** Taps {@code cell} of the basic table on the gojuon screen (5: か) and opens the page it starts. */
    private static ActivityController<KanaActivity> open(GojuonActivity gojuon, int cell) {
        // Goes down from view_switcher's first page three levels to the grid of cells. The index
        // counts that grid's children and need not match the card positions used by card(): cell
        // 39 opens よ, while card 38 is the next row's first kana.
        ViewGroup pages = gojuon.findViewById(R.id.view_switcher);
        ((ViewGroup) ((ViewGroup) ((ViewGroup) pages.getChildAt(0)).getChildAt(0)).getChildAt(0)).getChildAt(cell)
                .performClick();
        // The click only records an Intent on the gojuon shadow. Building KanaActivity from
        // getNextStartedActivity starts it, and setup takes it to resumed. Each started intent is
        // handed out once, so every call of open needs its own click.
        return Robolectric.buildActivity(KanaActivity.class, shadowOf(gojuon).getNextStartedActivity()).setup();
    }

    private static View card(KanaActivity page, int position) {
        // Returns the view the card list shows at this adapter position.
        return TestApp.row(page.findViewById(R.id.recyclerView), position);
    }

    @Test
    public void aSoundIsFetchedOnceIntoTheCacheAndPlayedASecondPlayReadsTheCache() throws Exception {
        Intent start = TestApp.chooseTextbook(1, 0);
        List<DataSource> played = new CopyOnWriteArrayList<>();
        // Records every MediaPlayer data source set from here on and gives each a 100 ms duration,
        // so preparing a sound succeeds.
        ShadowMediaPlayer.setMediaInfoProvider(source -> {
            played.add(source);
            return new ShadowMediaPlayer.MediaInfo(100, 0);
        });
        GojuonActivity gojuon = Robolectric.buildActivity(GojuonActivity.class, start).setup().get();
        ((TabLayout) gojuon.findViewById(R.id.tab_layout)).getTabAt(1).select(); // katakana
        // With the katakana tab selected, cell 5 opens the カ row: its five tabs are basicKanas 5
        // to 9 in katakana, and tab 0 is selected.
        ActivityController<KanaActivity> first = open(gojuon, 5);
        KanaActivity page = first.get();
        TabLayout row = page.findViewById(R.id.tabLayout);
        for (int i = 0; i < 5; i++) {
            assertEquals(Kana.basicKanas.get(5 + i).getKatakana(), row.getTabAt(i).getText().toString());
        }
        assertEquals(0, row.getSelectedTabPosition());
        assertEquals("カ row", ((TextView) page.findViewById(R.id.titleText)).getText().toString());
        assertEquals("カ", ((TextView) card(page, 5).findViewById(R.id.kanaText)).getText().toString());
        // The stroke button is usable before any sound has arrived, and its animation is checked
        // before the download is awaited.
        View strokes = card(page, 5).findViewById(R.id.actionButton);
        ImageView image = card(page, 5).findViewById(R.id.image);
        assertEquals(View.VISIBLE, strokes.getVisibility());
        strokes.performClick();
        image.draw(new Canvas(Bitmap.createBitmap(120, 120, Bitmap.Config.ARGB_8888))); // a start waits for a draw
        assertTrue(((Animatable) image.getDrawable()).isRunning());

        // The play button shows only once the sound is ready. By then the file lies in the private
        // pronunciation directory as gojuon/k/ka.ogg.
        TestApp.await(() -> card(page, 5).findViewById(R.id.playButton).getVisibility() == View.VISIBLE);
        File sound = new File(TestApp.context().getDir("pronunciation", Context.MODE_PRIVATE), "gojuon/k/ka.ogg");
        // Besides a non-empty file, the key1 list in file2 must name ka as one comma-separated
        // entry: (.*,)?ka(,.*)? accepts "ka" or "a,ka,sa" but not "kaa".
        assertTrue(sound.length() > 0);
        assertTrue(TestApp.context().getSharedPreferences("file2", Context.MODE_PRIVATE).getString("key1", "")
                .matches("(.*,)?ka(,.*)?"));
        // Clearing here drops any source set while the page loaded. The list then holds only what
        // this click plays, which must be exactly the cached file's path.
        played.clear();
        card(page, 5).findViewById(R.id.playButton).performClick();
        assertEquals(List.of(DataSource.toDataSource(sound.getPath())), played);
        first.pause().stop().destroy();

        // Keeps the file's modification time so the second page can be shown not to write it
        // again.
        long fetched = sound.lastModified();

        TestApp.network(false); // the second time the sound can only come from the cache
        KanaActivity again = open(gojuon, 5).get();
        TestApp.await(() -> card(again, 5).findViewById(R.id.playButton).getVisibility() == View.VISIBLE);
        // An unchanged lastModified shows the reopened page used the cached file.
        assertEquals(fetched, sound.lastModified());
        played.clear();
        card(again, 5).findViewById(R.id.playButton).performClick();
        assertEquals(List.of(DataSource.toDataSource(sound.getPath())), played);
    }

    /**
     * Puts a socket server on port 8765 that promises 900 bytes and sends only a few before
     * resetting. The か card must then show audioUnavailable, and no ka.ogg may be left behind.
     */
    @Test
    public void aDownloadCutOffPartWayLeavesNoPartOfTheSoundInTheCache() throws Exception {
        // Turns the network on so that the failure comes from the cut connection, not from being
        // offline.
        TestApp.network(true);
        TestApp.stopContentServer();
        // Binding 8765 on loopback works only after stopContentServer has freed the port. 50 is
        // the backlog of waiting connections.
        try (ServerSocket cutting = new ServerSocket(8765, 50, InetAddress.getLoopbackAddress())) {
            // Runs an accept loop with one thread per connection. Closing the ServerSocket at the
            // end of the try makes accept throw, which ends the loop.
            new Thread(() -> {
                try {
                    while (true) {
                        Socket call = cutting.accept();
                        new Thread(() -> cutOff(call)).start();
                    }
                } catch (IOException closed) {
                    // the test is over
                }
            }).start();
            GojuonActivity gojuon = Robolectric.buildActivity(GojuonActivity.class,
                    new Intent(TestApp.context(), GojuonActivity.class)).setup().get();
            KanaActivity page = open(gojuon, 5).get();
            String failed = page.getString(R.string.audioUnavailable);
            TestApp.await(() -> failed.equals(((FuriganaTextView) card(page, 5).findViewById(R.id.meaningText)).getText()));
        } finally {
            // Restarts the server in finally, so later tests of the class find it even if the
            // await fails.
            TestApp.startContentServer();
        }
        // Checked after the server is back: the partial bytes must not remain as a cache file.
        assertFalse(new File(TestApp.context().getDir("pronunciation", Context.MODE_PRIVATE), "gojuon/k/ka.ogg").exists());
    }

    /** Answers with the head and the first bytes of a sound, then the connection drops. */
    private static void cutOff(Socket call) {
        try (call) {
            // Reads one chunk of the request before replying; the bytes are not inspected.
            call.getInputStream().read(new byte[4096]);
            // A Content-Length of 900 with only four body bytes leaves the reply far short of what
            // it announces.
            call.getOutputStream().write("HTTP/1.1 200 OK\r\nContent-Length: 900\r\n\r\nRIFF".getBytes(StandardCharsets.US_ASCII));
            // The pause lets the client take in the head and start reading the body.
            Thread.sleep(100);
            // Linger on with a timeout of 0 makes the close send a TCP reset. The client then sees
            // an error mid-body rather than a plain end of stream.
            call.setSoLinger(true, 0);
        } catch (IOException | InterruptedException e) {
            // dropped all the same
        }
    }

    /**
     * Offline, the か card ends in its error state: meaningText is visible with the failure text,
     * and the play button and loading bar are invisible but keep their space.
     */
    @Test
    public void offlineACardShowsItsErrorState() {
        TestApp.network(false);
        GojuonActivity gojuon = Robolectric.buildActivity(GojuonActivity.class,
                new Intent(TestApp.context(), GojuonActivity.class)).setup().get();
        KanaActivity page = open(gojuon, 5).get();
        // meaningText turning visible marks the card's end state; the other checks are read only
        // after it.
        TestApp.await(() -> card(page, 5).findViewById(R.id.meaningText).getVisibility() == View.VISIBLE);
        View card = card(page, 5);
        assertEquals("The audio could not be loaded.", ((FuriganaTextView) card.findViewById(R.id.meaningText)).getText());
        assertEquals(View.INVISIBLE, card.findViewById(R.id.playButton).getVisibility());
        assertEquals(View.INVISIBLE, card.findViewById(R.id.loadingBar).getVisibility());
    }

    @Test
    public void previousAndNextFollowTheRowsOfTheTable() {
        GojuonActivity gojuon = Robolectric.buildActivity(GojuonActivity.class,
                new Intent(TestApp.context(), GojuonActivity.class)).setup().get();
        KanaActivity page = open(gojuon, 39).get(); // よ, last of the や row
        TabLayout row = page.findViewById(R.id.tabLayout);
        TextView title = page.findViewById(R.id.titleText);
        RecyclerView cards = page.findViewById(R.id.recyclerView);
        // The button bar is the second child of the list's parent. Its children 0 and 2 serve here
        // as the previous-row and next-kana buttons.
        ViewGroup buttons = (ViewGroup) ((ViewGroup) cards.getParent()).getChildAt(1);
        assertEquals("や row", title.getText().toString());
        // よ is the third tab, and the row's fourth tab is GONE, so the や row shows three kana.
        assertEquals(2, row.getSelectedTabPosition());
        assertEquals(View.GONE, ((ViewGroup) row.getChildAt(0)).getChildAt(3).getVisibility());

        buttons.getChildAt(2).performClick(); // next kana: the first of the next row
        // From よ the next kana is ら, card 38, the first of a new row: the title changes and tab 0
        // is selected.
        TestApp.await(() -> first(cards) == 38 && title.getText().toString().equals("ら row"));
        assertEquals(0, row.getSelectedTabPosition());
        buttons.getChildAt(0).performClick(); // previous row: its last kana
        // Previous row from ら goes back to the や row and lands on its last kana, card 37, at tab
        // 2.
        TestApp.await(() -> first(cards) == 37 && title.getText().toString().equals("や row"));
        assertEquals(2, row.getSelectedTabPosition());
    }

    private static int first(RecyclerView cards) {
        // Takes the first card at least partly on screen as the page's current card.
        return ((LinearLayoutManager) cards.getLayoutManager()).findFirstVisibleItemPosition();
    }
}
