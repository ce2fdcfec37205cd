/*
 * Stores whether one question was answered correctly by writing TabSplitter.toBit of the flag into
 * question.seigo for that question number, then reports the same result to CloudSync. The number
 * and the flag are fixed at construction.
 */
package app.study2;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import app.database.TabSplitter;
import app.startup.CloudSync;

public class QuestionSeigoUpdate extends DatabaseTask {

    private final int itemNo;
    private final boolean correct;

    public QuestionSeigoUpdate(Context context,
                               int itemNo, boolean correct) {
        super(context);
        this.itemNo = itemNo;
        this.correct = correct;
    }

    @Override
    protected void updateDatabase(SQLiteDatabase db) {
        db.execSQL("update question set seigo = ? where no = ?",
                new Object[]
                        {TabSplitter.toBit(correct), itemNo});
        CloudSync.setQuizSolved(itemNo, correct);
    }
}
