/*
 * Checks start-up: the application object is TangoApp, and the opening screen stays open once its
 * queued tasks have run. It also checks that the database holds the five tables, tango, question,
 * unit, hinshi and study_history, and that hinshi has at least one row.
 */
package jp.co.garnorio.nihongo.tango;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import jp.co.garnorio.nihongo.tango.screen.opening.OpeningActivity;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void theAppStartsOnTheOpeningScreen() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof TangoApp);
        OpeningActivity activity = Robolectric.buildActivity(OpeningActivity.class).setup().get();
        // Queued tasks run first, because a screen that finishes itself may do so in a posted
        // task.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(activity.isFinishing());
    }

    @Test
    public void theDatabaseIsOpenedWithItsSchema() throws Exception {
        // Queries on the app's database thread, after the tasks already posted there.
        String[] found = TestApp.onDbThread(() -> {
            SQLiteDatabase db = TestApp.db();
            // One row with two columns: how many of the five tables exist, and how many rows
            // hinshi has.
            try (Cursor c = db.rawQuery("select (select count(*) from sqlite_master where type = 'table' and name in"
                    + " ('tango', 'question', 'unit', 'hinshi', 'study_history')), (select count(*) from hinshi)", null)) {
                c.moveToFirst();
                return new String[] {c.getString(0), c.getString(1)};
            }
        });
        // Read with getString, so the count is compared as the text "5".
        assertEquals("5", found[0]);
        assertTrue(Integer.parseInt(found[1]) > 0);
    }
}
