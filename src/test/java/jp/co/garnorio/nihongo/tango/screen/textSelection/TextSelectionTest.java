/*
 * Checks the textbook choice: picking a course downloads its units from the content server into
 * the database and opens the next screen. Expected rows come from the server's tab-separated files
 * under stubs/contentserver/data, whose first line names the columns. assertHoldsTheServerRows
 * turns that header into a select list, so database rows can be compared as tab-joined strings. A
 * fresh database before each test keeps earlier imports out of the comparison.
 */
package jp.co.garnorio.nihongo.tango.screen.textSelection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.function.Predicate;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import app.binding.TextSelectionBaseBinding;
import contentserver.ContentServer;
import jp.co.garnorio.nihongo.tango.R;
import jp.co.garnorio.nihongo.tango.TestApp;
import jp.co.garnorio.nihongo.tango.screen.gojuon.GojuonActivity;
import jp.co.garnorio.nihongo.tango.screen.home.HomeActivity;

@RunWith(RobolectricTestRunner.class)
public class TextSelectionTest {

    @BeforeClass
    public static void startServer() throws Exception {
        TestApp.startContentServer();
    }

    @AfterClass
    public static void stopServer() {
        TestApp.stopContentServer();
    }

    @Before
    public void setUp() throws Exception {
        TestApp.freshDatabase();
    }

    @Test
    public void choosingTheVocabularyBookImportsItsUnitsFromTheServerAndOpensHome() throws Exception {
        // Returns the intent started once the import is done.
        Intent next = TestApp.chooseTextbook(0, 0);

        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
        // both levels of text 0 (UnitDataManager refreshes them together), in core and in the content locale en
        Set<String> units = new HashSet<>();
        Set<String> words = new HashSet<>();
        // Columns 0 to 2 of unit_tango give text, level and unit number, and column 3 gives a
        // word. Each unit is expected once in core and once in en with version 1; the set merges
        // repeats from units with several words.
        for (String line : serverTable("unit_tango", r -> r[0].equals("0"))) {
            String[] r = line.split("\t");
            units.add(r[0] + "\t" + r[1] + "\t" + r[2] + "\t1\tcore");
            units.add(r[0] + "\t" + r[1] + "\t" + r[2] + "\t1\ten");
            words.add(r[3]);
        }
        assertEquals(units, databaseRows("select text_no, level_no, no, version, locale from unit"));
        assertHoldsTheServerRows("unit_tango", r -> r[0].equals("0"));
        assertHoldsTheServerRows("unit_name", r -> r[0].equals("0"));
        // The word tables are filtered by their first column against the words of text 0's units,
        // and question by its second column.
        assertHoldsTheServerRows("tango", r -> words.contains(r[0]));
        assertHoldsTheServerRows("tango_yaku", r -> words.contains(r[0]));
        assertHoldsTheServerRows("reibun_yaku", r -> words.contains(r[0]));
        assertHoldsTheServerRows("question", r -> words.contains(r[1]));
    }

    @Test
    public void choosingTheKanaCourseImportsItsUnitsAndOpensGojuon() throws Exception {
        Intent next = TestApp.chooseTextbook(1, 0);

        assertEquals(GojuonActivity.class.getName(), next.getComponent().getClassName());
        assertHoldsTheServerRows("unit_tango", r -> true); // the kana course and text 0's two levels
    }

    @Test
    public void aServerWithFewerTranslatedUnitsStillGivesEveryUnit() throws Exception {
        // Moves the real server to 8766 and puts a proxy on 8765 that forwards each request and
        // trims every en units.txt.
        TestApp.stopContentServer();
        ContentServer.start(8766);
        HttpServer fewer = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 8765), 0);
        fewer.createContext("/", exchange -> { // the content server, with only the first unit in each en list
            HttpURLConnection served = (HttpURLConnection) new URL("http://localhost:8766" + exchange.getRequestURI())
                    .openConnection();
            served.setRequestMethod(exchange.getRequestMethod());
            // A non-200 answer passes on its status with an empty body; -1 in sendResponseHeaders
            // means no body.
            byte[] body = served.getResponseCode() == 200 ? served.getInputStream().readAllBytes() : new byte[0];
            if (exchange.getRequestURI().getPath().endsWith("/en/units.txt")) {
                // Keeps only the first line and its newline, so a list of three units becomes one.
                body = (new String(body, StandardCharsets.UTF_8).split("\n")[0] + "\n").getBytes(StandardCharsets.UTF_8);
            }
            exchange.sendResponseHeaders(served.getResponseCode(), body.length == 0 ? -1 : body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        fewer.start();
        try {
            TestApp.chooseTextbook(0, 0);
        } finally {
            fewer.stop(0);
            ContentServer.stop();
            TestApp.startContentServer();
        }
        // Core keeps all five units, three of level 0 and two of level 1, while en keeps only unit
        // 0 of each level.
        assertEquals(Set.of("0\t0\t0\tcore", "0\t0\t1\tcore", "0\t0\t2\tcore", "0\t1\t0\tcore", "0\t1\t1\tcore",
                "0\t0\t0\ten", "0\t1\t0\ten"), databaseRows("select text_no, level_no, no, locale from unit"));
    }

    @Test
    public void offlineTheScreenSaysSoAndImportsNothing() throws Exception {
        TestApp.network(false);
        ActivityController<TextSelectionActivity> screen = Robolectric.buildActivity(TextSelectionActivity.class).setup();
        // The screen's binding, held in field b, gives the buttons without looking up ids.
        TextSelectionBaseBinding b = (TextSelectionBaseBinding) TestApp.field(screen.get(), "b");
        b.gojuonOption.performClick();
        b.confirmButton.performClick();

        // The Snackbar's text view exists only once the Snackbar is shown.
        TestApp.await(() -> screen.get().findViewById(com.google.android.material.R.id.snackbar_text) != null);
        TextView message = screen.get().findViewById(com.google.android.material.R.id.snackbar_text);
        assertEquals(screen.get().getString(R.string.language_not_set), message.getText().toString());
        // No unit rows and no started activity: the failed import leaves nothing behind.
        assertEquals(0, TestApp.count("unit", null));
        assertNull(shadowOf(screen.get()).peekNextStartedActivity());
        screen.pause().stop().destroy(); // its listener goes: UnitDataManager stops trying again
    }

    /** The table in the database holds exactly the server's rows that {@code filter} picks (its columns, as served). */
    private static void assertHoldsTheServerRows(String table, Predicate<String[]> filter) throws Exception {
        Set<String> expected = new HashSet<>(serverTable(table, filter));
        // An empty expected set would also match an empty table, so the filter must pick at least
        // one row.
        assertFalse(expected.isEmpty());
        String columns = Files.readAllLines(Paths.get("stubs/contentserver/data", table + ".tsv")).get(0);
        // Replacing each tab with "\", \"" quotes every column: a header a<TAB>b becomes select
        // "a", "b" from the table.
        assertEquals(table, expected, databaseRows("select \"" + columns.replace("\t", "\", \"") + "\" from " + table));
    }

    private static List<String> serverTable(String table, Predicate<String[]> filter) throws Exception {
        List<String> lines = Files.readAllLines(Paths.get("stubs/contentserver/data", table + ".tsv"));
        // Drops the header line; the -1 in split keeps trailing empty fields, so column indices
        // stay aligned.
        lines.remove(0);
        lines.removeIf(line -> !filter.test(line.split("\t", -1)));
        return lines;
    }

    private static Set<String> databaseRows(String sql) throws Exception {
        return TestApp.onDbThread(() -> {
            Set<String> rows = new HashSet<>();
            try (Cursor c = TestApp.db().rawQuery(sql, null)) {
                while (c.moveToNext()) {
                    // Each row becomes its columns joined by tabs, the same form as the
                    // serverTable lines.
                    StringBuilder row = new StringBuilder(c.getString(0));
                    for (int i = 1; i < c.getColumnCount(); i++) {
                        row.append('\t').append(c.getString(i));
                    }
                    rows.add(row.toString());
                }
            }
            return rows;
        });
    }
}
