/*
 * Deletes study_history and question_history rows dated 183 days ago or earlier. The cutoff string
 * is built the same way the history writers build their keys.
 */
package app.study2;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Calendar;

public class PruneOldHistory extends DatabaseTask {

    public PruneOldHistory(Context context) {
        super(context);
    }

    @Override
    protected void updateDatabase(SQLiteDatabase db) {
        String[] params = new String[1];
        Calendar ymd = Calendar.getInstance();
        ymd.add(Calendar.DAY_OF_MONTH, -183);
        int year = ymd.get(Calendar.YEAR);
        int month = ymd.get(Calendar.MONTH);        // 0 ~ 11
        int day = ymd.get(Calendar.DAY_OF_MONTH);
        NumberFormat yearFormat = new DecimalFormat("0000");
        NumberFormat monthFormat = new DecimalFormat("00");
        // The key is the year, the zero-based month and the day, each zero-padded, so a month
        // index of 2 and a day of 5 give the suffix 0205. The <= comparison treats these keys as
        // text.
        params[0] = yearFormat.format(year)
                + monthFormat.format(month)
                + monthFormat.format(day);

        db.execSQL("delete from study_history where date <= ?",
                params);
        db.execSQL("delete from question_history where date <= ?",
                params);
    }
}
