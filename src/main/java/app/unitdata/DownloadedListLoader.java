/*
 * Queries the unit table as a background task and fills the caller's list with one StudyUnit per
 * row for the given text, level and locale, ordered by unit number. The list is also the monitor:
 * when performWork ends, whether the query succeeded or threw, it notifies a thread waiting on the
 * list.
 */
package app.unitdata;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.List;

import app.database.NihongoDbHelper;
import app.study.StudyUnit;
import app.study2.BackgroundTask;

// Reads the units of a text and level that are in the database for a locale ("core" or a content locale),
// sorted by unit, into the list the caller waits on.
public class DownloadedListLoader extends BackgroundTask {
    private final Context context;
    /**
     * Raw list that receives StudyUnit values and also serves as the lock and wait object.
     */
    private final List result;
    private final int textNo;
    private final int levelNo;
    private final String locale;

    DownloadedListLoader(Context context, List result, int textNo, int levelNo, String locale) {
        this.context = context;
        this.result = result;
        this.textNo = textNo;
        this.levelNo = levelNo;
        this.locale = locale;
    }

    @Override
    protected void performWork() {
        Cursor cursor = null;
        try {
            NihongoDbHelper helper = new NihongoDbHelper(context);
            SQLiteDatabase db = helper.getWritableDatabase();
            // Columns come in the same order as a units.txt line (text, level, unit, version), so
            // one StudyUnit constructor builds units from both the database and the server.
            cursor = db.rawQuery("select text_no, level_no, no, version from unit "
                            + "where text_no = ? and level_no = ? and locale = ? order by no",
                    new String[] { Integer.toString(textNo), Integer.toString(levelNo), locale });
            while (cursor.moveToNext()) {
                result.add(new StudyUnit(new String[] { cursor.getString(0), cursor.getString(1),
                        cursor.getString(2), cursor.getString(3) }));
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            // Notifying in finally wakes a waiter even when the query throws; the list then holds
            // only the rows added before the failure.
            synchronized (result) {
                result.notify();
            }
        }
    }

}
