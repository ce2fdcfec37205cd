/*
 * Records one finished quiz session in several tables on the background handler. It adds the
 * session time to the per-text-and-level totals, adds time and a count to study_history, and then
 * adds each answered question to question_history, sending every new total to CloudSync. The work
 * runs as numbered steps whose progress is held in step and questionIndex, so a later call on the
 * same instance skips finished steps. The date key comes from the session timestamp in the default
 * time zone.
 */
package app.study2;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Calendar;
import java.util.List;

import app.database.TabSplitter;
import app.startup.CloudSync;
import app.study.Question;
import app.study.StudyUnit;

public class StudyProgressUpdate extends DatabaseTask {

    private final long timeMillis;
    private final long studyTime;
    private final StudyUnit progress;
    private final List questions;
    /**
     * Runs from 0 to 3. Each step moves this value on only after its writes return, so an
     * exception leaves it at the step that failed.
     */
    private int step;
    /**
     * Index of the next question to record in step 3.
     */
    private int questionIndex;

    public StudyProgressUpdate(Context context, long timeMillis, long studyTime,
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
        final int unitNo = progress.getUnitNo();
        // -1 binds null so the stored next_unit is kept.
        Integer updUnitNo = (unitNo != -1) ? Integer.valueOf(unitNo) : null;
        // study_time accumulates, so a stored 120 plus 30 is written as 150. ifnull(x.next_unit,
        // tsh.next_unit) keeps the stored unit whenever the bound value is null.
        db.execSQL("replace into total_study_history" +
                        " (text_no, level_no, study_time, next_unit)" +
                        " select x.text_no, x.level_no, ifnull(tsh.study_time, 0)" +
                        " + x.study_time, ifnull(x.next_unit, tsh.next_unit)" +
                        " from (select ? as text_no, ? as level_no," +
                        " ? as study_time, cast(? as integer) as next_unit) as x" +
                        " left join total_study_history as tsh" +
                        " on x.text_no = tsh.text_no and x.level_no = tsh.level_no",
                new Object[]
                        {textNo, levelNo, studyTime, updUnitNo});

        String[] queryArgs = {
                Integer.toString(textNo),
                Integer.toString(levelNo)};
        Cursor c = db.rawQuery("select study_time, next_unit" +
                " from total_study_history where text_no = ? and level_no = ?", queryArgs);
        // The values sent are the stored ones read back, so nextUnit can be the previously stored
        // unit rather than progress's own unit.
        if (c.moveToNext()) {
            long totalStudyTime = c.getLong(
                    c.getColumnIndex("study_time"));
            int nextUnit = c.getInt(
                    c.getColumnIndex("next_unit"));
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
        // The key is the year, the zero-based month and the day, padded to 4, 2 and 2 digits,
        // which matches the keys PruneOldHistory compares against.
        final String date = yearFormat.format(year)
                + monthFormat.format(month)
                + monthFormat.format(day);

        if (step == 0) {
            recordTotals(db, studyTime, progress);
            step = 1;
        }

        if (step == 1) {
            // Type 21 adds the session time under the level code, and type 22 below adds a count
            // of 1 under the full code.
            StudyHistoryWriter.recordStudyHistory(db, date, 21,
                    progress.getLevelCode(), studyTime);
            step = 2;
        }

        if (step == 2) {
            StudyHistoryWriter.recordStudyHistory(db, date, 22,
                    progress.getFullCode(), 1L);
            step = 3;
        }

        if (step == 3) {
            // bindRow and queryArgs are reused for every question; only index 0, the date, stays
            // the same.
            Object[] bindRow = new Object[4];
            bindRow[0] = date;
            String[] queryArgs = new String[2];
            queryArgs[0] = date;
            while (questionIndex < questions.size()) {
                Question question = ((Question) questions.get(questionIndex));
                final int questionNo = question.getItemNo();
                final int tangoNo = question.getTangoNo();
                bindRow[1] = questionNo;
                bindRow[2] = tangoNo;
                bindRow[3] = TabSplitter.toBit(question.isSeigo());

                // kaitousu grows by 1 for each recorded answer, and seitousu grows by the toBit
                // value of isSeigo. For example, a stored 4 and 3 become 5 and 3 plus that value.
                db.execSQL("replace into question_history" +
                                " (date, question_no, tango_no, kaitousu, seitousu)" +
                                " select x.date, x.question_no, x.tango_no," +
                                " ifnull(qh.kaitousu, 0) + 1," +
                                " ifnull(qh.seitousu, 0) + x.seigo from" +
                                " (select ? as date, ? as question_no, ? as tango_no, ? as seigo) as x" +
                                " left join question_history as qh" +
                                " on x.date = qh.date and x.question_no = qh.question_no",
                        bindRow);

                queryArgs[1] = Integer.toString(questionNo);
                // Pass the new totals on to CloudSync.
                Cursor c = db.rawQuery("select kaitousu, seitousu" +
                        " from question_history where date = ? and question_no = ?", queryArgs);
                if (c.moveToNext()) {
                    int totalProblems = c.getInt(
                            c.getColumnIndex("kaitousu"));
                    int totalCorrect = c.getInt(
                            c.getColumnIndex("seitousu"));
                    CloudSync.putQuizHistory(date, questionNo, tangoNo,
                            totalProblems, totalCorrect);
                }
                c.close();
                // The index advances only after the row and its CloudSync report are done, so a
                // later call starts at the first question not yet passed.
                ++questionIndex;
            }
        }
    }
}
