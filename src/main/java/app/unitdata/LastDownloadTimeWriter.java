/*
 * Stores the current time as the last download time for one text, level and locale, as a scheduled
 * database task.
 */
package app.unitdata;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import app.study2.DatabaseTask;

public class LastDownloadTimeWriter extends DatabaseTask {
    private final int textNo;
    private final int levelNo;
    private final String locale;

    LastDownloadTimeWriter(Context context, int textNo, int levelNo, String locale) {
        super(context);
        this.textNo = textNo;
        this.levelNo = levelNo;
        this.locale = locale;
    }

    @Override
    protected void updateDatabase(SQLiteDatabase db) {
        long now = System.currentTimeMillis();
        // Replace into overwrites a row that conflicts on a unique key instead of failing. The
        // time is milliseconds since the epoch, which LastUpdateChecker compares with the
        // package's last update time.
        db.execSQL(
                "replace into " + "last_download_time (text_no, level_no, time, locale) "
                        + "values " + "(?, ?, ?, ?)",
                new Object[] { textNo, levelNo, now, locale });
    }

}
