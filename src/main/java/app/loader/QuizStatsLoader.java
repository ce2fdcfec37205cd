/*
 * Gathers home-screen statistics for the plan chosen in Settings. Compute opens a readable
 * database and always counts the unit's words; in mode 1 it also reads total study time, the count
 * of fully answered words and the per-day study history, then packs everything into a HomeData.
 * Each helper stores its cursor in the shared field and closes and clears it before returning, so
 * cleanup only finds an open cursor when a helper fails midway.
 */
package app.loader;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import app.database.NihongoDbHelper;
import app.startup.AppLocale;
import app.startup.Logger;
import app.startup.Settings;
import app.study.HomeData;
import app.study.ScoreRecord;

public class QuizStatsLoader extends BackgroundTask
{
    public QuizStatsLoader(Context context, Callback callback, int m)
    {
        super(context, callback);
        mode = m;
    }
    /**
     * Runs a single-value query and returns the first column of the first row, or 0 when no row
     * comes back.
     */
    private int queryCount(SQLiteDatabase db, String sql, String[] args) {
        cursor = db.rawQuery(sql, args);
        int count = cursor.moveToNext() ? cursor.getInt(0) : 0;
        cursor.close();
        cursor = null;
        return count;
    }

    private int countCompletedQuestions(SQLiteDatabase db, String[] args, Locale locale) {
        // Groups the unit's questions by word and counts words whose question count equals their
        // seigo sum: 3 questions with seigo 1, 1, 1 give 3 = 3 and count, while 1, 0, 1 give 3
        // against 2 and do not. In the Japanese locale, rows with question_type 10 are left out
        // before grouping.
        String sql = locale.equals(Locale.JAPANESE)
                ? "select count(*) from   (select count(question.no) as mondaisu, sum(question.seigo) as seitousu from question, unit_tango    where question.tango_no =unit_tango.tango_no and unit_tango.text_no = ? and unit_tango.level_no = ?    and question.question_type != 10    group by question.tango_no) as x where x.mondaisu = x.seitousu"
                : "select count(*) from   (select count(question.no) as mondaisu, sum(question.seigo) as seitousu from question, unit_tango    where question.tango_no =unit_tango.tango_no and unit_tango.text_no = ? and unit_tango.level_no = ?    group by question.tango_no) as x where x.mondaisu = x.seitousu";
        return queryCount(db, sql, args);
    }

    private List loadStudyHistory(Context context, SQLiteDatabase db) {
        List<ScoreRecord> records = new ArrayList<>();
        String lang = Settings.getPlanCode(context);
        // The plan code fills both placeholders, one for each half of the union.
        String[] args = new String[]{lang, lang};
        // The first half pairs each info_type 11 row with the info_type 21 row of the same date
        // and uses 0 when none exists. The second half adds info_type 21 dates that have no
        // info_type 11 row, with 0 as the first time, and the union is ordered by date.
        String sql = "select sh1.date as date, sh1.info2 as study_time_anki, ifnull(sh2.info2, 0) as study_time_question from study_history as sh1 left join study_history as sh2   on sh1.date = sh2.date and sh2.info_type = 21 and sh2.info1 = sh1.info1 where sh1.info_type = 11 and sh1.info1 = ? union select sh3.date as date, 0 as study_time_anki, sh3.info2 as study_time_question from study_history as sh3 where sh3.info_type = 21 and sh3.info1 = ? and sh3.date not in   (select sh4.date from study_history as sh4 where sh4.info_type = 11 and sh4.info1 = sh3.info1) order by date";
        cursor = db.rawQuery(sql, args);
        while (cursor.moveToNext()) {
            String dateStr = cursor.getString(cursor.getColumnIndex("date"));
            // The date string is split by position: characters 0-3, 4-5 and the rest become the
            // first three ScoreRecord arguments, so a string of fewer than seven characters makes
            // this throw.
            ScoreRecord record = new ScoreRecord(
                    Integer.parseInt(dateStr.substring(0, 4)),
                    Integer.parseInt(dateStr.substring(4, 6)),
                    Integer.parseInt(dateStr.substring(6)),
                    cursor.getLong(cursor.getColumnIndex("study_time_anki")),
                    cursor.getLong(cursor.getColumnIndex("study_time_question"))
            );
            records.add(record);
        }
        cursor.close();
        cursor = null;
        return records;
    }

    private long queryStudyTime(SQLiteDatabase db, String[] args) {
        cursor = db.rawQuery("select study_time from total_study_history where text_no = ? and level_no = ?", args);
        long time = cursor.moveToNext() ? cursor.getLong(cursor.getColumnIndex("study_time")) : 0L;
        cursor.close();
        cursor = null;
        return time;
    }

    private int countUnitWords(SQLiteDatabase db, String[] args) {
        return queryCount(db, "select count(*) from unit_tango where text_no = ? and level_no = ?", args);
    }

    @Override
    void cleanup()
    {

        if(cursor != null)
        {
            cursor.close();
            cursor = null;
        }
    }

    @Override
    public HomeData compute()
    {
        long script_start_time = System.currentTimeMillis();
        NihongoDbHelper dbhelper = new NihongoDbHelper(context);
        SQLiteDatabase db = dbhelper.getReadableDatabase();
        int textNo = Settings.getPlanType(context);
        int levelNo = Settings.getPlanVariant(context);
        String[] args = new String[2];
        args[0] = Integer.toString(textNo);
        args[1] = Integer.toString(levelNo);

        Locale locale = AppLocale.getLocale();
        List study_log = null;
        int seigo_no = 0;
        long total_study_time = 0;
        // Modes other than 1 skip three queries and leave study time 0, completed count 0 and the
        // log null in the HomeData.
        if (mode == 1){
            total_study_time = queryStudyTime(db, args);
            seigo_no = countCompletedQuestions(db, args, locale);
            study_log = loadStudyHistory(context, db);
        }
        int total_mondai = countUnitWords(db, args);

        HomeData output = new HomeData(mode, total_study_time, seigo_no, total_mondai, study_log);
        Logger.logDebug(this,"time "+ (System.currentTimeMillis() - script_start_time));
        return output;
    }


    private final int mode;
    private Cursor cursor = null;
}
