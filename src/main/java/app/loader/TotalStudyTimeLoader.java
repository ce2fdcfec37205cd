/*
 * Background task that runs the inherited checkStudyHistory on a readable database, then reads the
 * study time stored for the current plan's text and level and keeps it for getStudyTime; compute
 * always reports true.
 */
package app.loader;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import app.database.NihongoDbHelper;
import app.startup.Settings;

public class TotalStudyTimeLoader extends StudyHistoryCheck
{
    public TotalStudyTimeLoader(Context context, Callback callback) {
        super(context, callback);
    }

    /**
     * Uses the cursor field from the superclass and closes it itself; a missing row yields 0.
     */
    private long queryTotalStudyTime(SQLiteDatabase db) {
        int textNo = Settings.getPlanType(context);
        int levelNo = Settings.getPlanVariant(context);
        String[] args = new String[]{Integer.toString(textNo), Integer.toString(levelNo)};
        cursor = db.rawQuery("select study_time from total_study_history where text_no = ? and level_no = ?", args);
        long time = cursor.moveToNext() ? cursor.getLong(cursor.getColumnIndex("study_time")) : 0L;
        cursor.close();
        cursor = null;
        return time;
    }

    @Override
    public Boolean compute()
    {
        NihongoDbHelper dbhelper = new NihongoDbHelper(context);
        SQLiteDatabase db = dbhelper.getReadableDatabase();
        checkStudyHistory(db);
        this.studyTime = queryTotalStudyTime(db);
        return  true;
    }
    /**
     * Holds a value only after compute has run; the callback receives the task, so a caller can
     * read it there.
     */
    public long getStudyTime()
    {
        return studyTime;
    }

    private long studyTime;
}
