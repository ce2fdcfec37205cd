/*
 * Checks whether study_history holds any row of info type 11 and of info type 21 for the current
 * plan's text and level. compute runs both checks and stores the answers in two flags, always
 * returning true. Callers read the flags through the getters once compute has run; before that
 * they are false.
 */
package app.loader;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.text.DecimalFormat;

import app.database.NihongoDbHelper;
import app.startup.Settings;

// 学習履歴をロードする
public class StudyHistoryCheck extends BackgroundTask {

    // 結果
    private boolean study_type11;
    private boolean study_type21;
    Cursor cursor;

    // コンストラクタ
    public StudyHistoryCheck(Context context, Callback callback) {

        // 呼び出し元コンテキストを引き継ぐ
        super(context, callback);

        // カーソル
        this.cursor = null;
    }

    // 学習履歴があるかチェックする（SQL発行）
    private boolean hasStudyHistory(SQLiteDatabase db, int info_type) {

        // SQLを発行する
        String sql = "select * from study_history where info_type = ? and info1 = ?";
        int text_no = Settings.getPlanType(context);
        int level_no = Settings.getPlanVariant(context);
        // info1 is matched exactly against two-digit text plus two-digit level, so text 2 and
        // level 3 gives "0203".
        String[] args = { Integer.toString( info_type ), new DecimalFormat( "00" ).format( text_no ) + new DecimalFormat( "00" ).format( level_no ) };
        cursor = db.rawQuery( sql, args );
        // True when at least one row exists; only the first row is read.
        boolean result = cursor.moveToNext();

        // 後始末
        cursor.close();
        cursor = null;
        return result;
    }

    // 後始末
    @Override
    void cleanup() {

        // 後始末
        if ( cursor != null ) {
            cursor.close();
            // Clearing the field lets cleanup run more than once safely.
            cursor = null;
        }
    }

    // 学習履歴をチェックする
    void checkStudyHistory(SQLiteDatabase db) {

        // 種別11・21の記録を確認する
        study_type11 = hasStudyHistory( db, 11 );
        study_type21 = hasStudyHistory( db, 21 );
    }

    // 計算する
    @Override
    Boolean compute() {

        // 学習履歴をチェックする
        NihongoDbHelper mDbHelper = new NihongoDbHelper(context);
        SQLiteDatabase db = mDbHelper.getReadableDatabase();
        checkStudyHistory( db );
        // The returned value is constant; the real results are in study_type11 and study_type21.
        return true;
    }

    // 種別11の記録があるか
    public boolean getStudyType11() {return study_type11;}

    // 種別21の記録があるか
    public boolean getStudyType21() {return study_type21;}
}
