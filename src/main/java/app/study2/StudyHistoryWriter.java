/*
 * Adds a value to the study_history row keyed by date, info type and info1, then reads that row
 * back and sends its new total to CloudSync.putShopStat.
 */
package app.study2;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import app.startup.CloudSync;

abstract class StudyHistoryWriter {

    static void recordStudyHistory(SQLiteDatabase db, String date, int infoType,
                                   String info1, long info2) {
        // The left join finds any existing row with the same key, and ifnull starts from 0 when
        // there is none. For example, a stored 30 plus an info2 of 5 is written as 35.
        db.execSQL("replace into study_history" +
                        " (date, info_type, info1, info2)" +
                        " select x.date, x.info_type, x.info1," +
                        " ifnull(study_history.info2, 0) + x.info2" +
                        " from (select ? as date, ? as info_type, ? as info1, ? as info2)" +
                        " as x left join study_history on x.date = study_history.date" +
                        " and x.info_type = study_history.info_type" +
                        " and x.info1 = study_history.info1",
                new Object[]
                        {date, infoType, info1, info2});
        String[] queryArgs =
                {date, Integer.toString(infoType), info1};
        // Pass the new total on to CloudSync.
        Cursor c = db.rawQuery("select info2" +
                " from study_history where date = ? and info_type = ?" +
                " and info1 = ?", queryArgs);
        // If the read-back finds no row, nothing is sent to CloudSync; the cursor is closed in
        // both cases.
        if (c.moveToNext()) {
            long total = c.getLong(
                    c.getColumnIndex("info2"));
            CloudSync.putShopStat(date, infoType, info1, total);
        }
        c.close();
    }
}
