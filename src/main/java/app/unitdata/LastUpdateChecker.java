/*
 * Reads, as a background task, when one text, level and locale was last downloaded, and passes the
 * value back through a TimeHolder shared with the caller. A stored time older than the installed
 * package's last update counts as zero. Once done, whether the query worked or threw, it notifies
 * on the holder so a thread waiting on it can resume.
 */
package app.unitdata;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import app.database.NihongoDbHelper;
import app.study2.BackgroundTask;

public class LastUpdateChecker extends BackgroundTask {
    
    /**
     * Mutable box that the caller locks and waits on; performWork writes time before it notifies.
     */
    public static class TimeHolder {
        public long time;
    }

    private final Context context;
    private final TimeHolder result;
    private final int textNo;
    private final int levelNo;
    private final String locale;
    
    LastUpdateChecker(Context context, TimeHolder result, int textNo, int levelNo, String locale) {
        this.context = context;
        this.result = result;
        this.textNo = textNo;
        this.levelNo = levelNo;
        this.locale = locale;
    }

    private long getPackageUpdateTime() {
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(
                    "jp.co.garnorio.nihongo.tango", PackageManager.GET_META_DATA);
            return packageInfo.lastUpdateTime;
        } catch (NameNotFoundException e) {
            // Without package info the cutoff is zero, so any stored time is kept.
            return 0;
        }
    }

    @Override
    public void performWork() {
        // Reset first, so the waiter reads zero if the query throws before a value is set.
        result.time = 0;
        Cursor cursor = null;
        try {
            NihongoDbHelper helper = new NihongoDbHelper(context);
            SQLiteDatabase db = helper.getWritableDatabase();
            cursor = db.rawQuery("select time from " + "last_download_time where "
                            + "text_no = ? and level_no = ? and locale = ?",
                    new String[] { Integer.toString(textNo), Integer.toString(levelNo), locale });
            long dbUpdateTime = 0L;
            // No row means no recorded download, and the time stays zero.
            if (cursor.moveToNext()) {
                dbUpdateTime = cursor.getLong(0);
            }
            long packageUpdateTime = getPackageUpdateTime();
            // A download older than the installed package is treated as never done.
            if (dbUpdateTime < packageUpdateTime) {
                dbUpdateTime = 0L;
            }
            result.time = dbUpdateTime;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            // Runs in finally, so the waiter is released even on failure. Calling notify needs the
            // holder's monitor, which the waiter gives up inside wait.
            synchronized (result) {
                result.notify();
            }
        }
    }

}
