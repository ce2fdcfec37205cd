/*
 * Records a finished vocabulary session using the same step scheme as StudyProgressUpdate. It adds
 * the session time to total_study_history, adds time and a count to study_history, and then counts
 * each word once in study_history under its word number. step and questionIndex hold the progress,
 * so a later call on the same instance resumes where the last one stopped.
 */
package app.study2;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Calendar;
import java.util.List;

import app.startup.CloudSync;
import app.study.StudyUnit;
import app.study.VocabWord;

public class TotalStudyUpdate extends DatabaseTask {

    private final long timeMillis;
    private final long studyTime;
    private final StudyUnit progress;
    private final List questions;

    private int step;
    private int questionIndex;

    public TotalStudyUpdate(Context context, long timeMillis, long studyTime,
                            StudyUnit progress, List questions) {
        super(context);
        this.timeMillis = timeMillis;
        this.studyTime = studyTime;
        this.progress = progress;
        this.questions = questions;
        this.step = 0;
        this.questionIndex = 0;
    }

    private void recordTotals(SQLiteDatabase db, long studyTime,
                              StudyUnit progress) {

        final int textNo = progress.getTextNo();
        final int levelNo = progress.getLevelNo();
        final int nextUnit = progress.getUnitNo();
        // Unlike StudyProgressUpdate, next_unit is always overwritten with progress's unit number,
        // and CloudSync receives that same number. Only study_time accumulates from the stored
        // row.
        db.execSQL("replace into total_study_history (" +
                        "text_no, level_no, study_time, next_unit) " +
                        "select x.text_no, x.level_no, ifnull(total_study_history.study_time, 0) + x.study_time, x.next_unit" +
                        " from (select ? as text_no, ? as level_no, ? as study_time, cast(? as integer) as next_unit) as x" +
                        " left join total_study_history" +
                        " on x.text_no = total_study_history.text_no and x.level_no = total_study_history.level_no",
                new Object[]
                        {textNo, levelNo, studyTime, nextUnit});

        String[] queryArgs = {
                Integer.toString(textNo),
                Integer.toString(levelNo)
        };
        Cursor c = db.rawQuery("select study_time from total_study_history" +
                " where text_no = ? and level_no = ?", queryArgs);
        // When no row is read back, nothing is sent to CloudSync; the cursor is closed in both
        // cases.
        if (c.moveToNext()) {
            long totalStudyTime = c.getLong(
                    c.getColumnIndex("study_time"));
            CloudSync.putTangoStats(textNo, levelNo, totalStudyTime, nextUnit);
        }
        c.close();
    }

    @Override
    protected void updateDatabase(SQLiteDatabase db) {

        Calendar ymd = Calendar.getInstance();
        ymd.setTimeInMillis(timeMillis);
        int year = ymd.get(Calendar.YEAR);
        int month = ymd.get(Calendar.MONTH);        // 0 ~ 11
        int day = ymd.get(Calendar.DAY_OF_MONTH);

        NumberFormat yearFormat = new DecimalFormat("0000");
        NumberFormat monthFormat = new DecimalFormat("00");
        final String date = yearFormat.format(year)
                + monthFormat.format(month)
                + monthFormat.format(day);

        if (step == 0) {
            recordTotals(db, studyTime, progress);
            step = 1;
        }

        if (step == 1) {
            // Types 11, 12 and 13 keep these entries apart from the types 21 and 22 that
            // StudyProgressUpdate writes for the same date.
            StudyHistoryWriter.recordStudyHistory(db, date, 11, progress.getLevelCode(),
                    studyTime);
            step = 2;
        }

        if (step == 2) {
            StudyHistoryWriter.recordStudyHistory(db, date, 12, progress.getFullCode(),
                    1L);
            step = 3;
        }

        if (step == 3) {
            while (questionIndex < questions.size()) {
                // Every element must be a VocabWord. Its word number, as a decimal string, becomes
                // info1 with a count of 1, so the same word twice on one date totals 2.
                StudyHistoryWriter.recordStudyHistory(db, date, 13,
                        Integer.toString(((VocabWord) questions.get(questionIndex)).getWordNo()),
                        1L);
                questionIndex++;
            }
        }
    }
}
