/*
 * Fills in translations for the example-sentence questions in a supplied question list, using the
 * reibun_yaku table for the current app locale. compute picks out the questions whose type lies in
 * 40–69 and collects their distinct tango numbers into an IN list. It then runs one query and
 * copies yaku1, yaku2 and yaku3 from each returned row onto the matching question in the 40s, 50s
 * and 60s type ranges. Only the collected example questions are returned, not the whole input
 * list.
 */
package app.loader;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

import app.database.NihongoDbHelper;
import app.startup.AppLocale;
import app.study.Question;

// 例文の翻訳をロードする
public class ExampleLoader extends BackgroundTask {

    // 問題
    private final List questions;
    /**
     * Holds the open query cursor while compute walks the rows; cleanup closes it if it is still
     * set.
     */
    private Cursor cursor;

    // コンストラクタ
    public ExampleLoader(Context context, Callback callback, List questions) {

        // 呼び出し元コンテキストを引き継ぐ
        super(context, callback);

        // 問題
        this.questions = questions;
        this.cursor = null;
    }

    // IDを連結する
    private String joinIds(List id_list) {

        // 単語NoをInの条件に編集する
        StringBuilder result = new StringBuilder();
        // The first flag suppresses the leading comma, so [3, 7, 12] becomes "3,7,12"; an empty
        // list yields "", which compute uses to skip the query.
        boolean first = true;
        for ( int i = 0; i < id_list.size(); i++ ) {

            // 単語No
            int tango_no = (int) id_list.get( i );

            // セパレータを連結する
            if ( !first ) result.append( "," );

            // 単語Noを連結する
            result.append( tango_no );
            first = false;
        }
        return result.toString();
    }

    // 問題種別が例文であるものを集める
    private void collectQuestions( List id_list, List ref_list ) {

        // 問題をループする
        for ( int i = 0; i < questions.size(); i++ ) {

            // 問題を取得する
            Question data = (Question) questions.get( i );

            // 問題種別が例文であるものを集める
            int type = data.getType();
            // Types 40 through 69 qualify; applyYaku later splits these into three ten-wide bands,
            // one per translation column.
            if ( type >= 40 && type < 70 ) {

                // 単語Noを重複なく集める
                int tango_no = data.getTangoNo();
                // id_list gets each tango number once for the IN clause, while ref_list keeps
                // every qualifying question, including several that share a tango number.
                if ( !id_list.contains( tango_no ) ) id_list.add( tango_no );

                // 参照リストに記憶する
                ref_list.add( data );
            }
        }
    }

    // 例文の翻訳をする
    private void applyYaku( List ref_list, Cursor cursor, String column_name, int tango_no, int mondai_type ) {

        // 例文の翻訳をする
        String yaku = cursor.getString( cursor.getColumnIndex( column_name ) );
        // A null or empty column leaves every question's translation untouched.
        if ( yaku != null && !yaku.isEmpty() ) {

            // 例文の翻訳をする
            for ( int i = 0; i < ref_list.size(); i++ ) {

                // 例文を取得する
                Question data = (Question) ref_list.get( i );

                // 例文の翻訳をする
                if ( data.getTangoNo() == tango_no && data.getType() >= mondai_type && data.getType() < mondai_type + 10 ) {

                    // 例文の翻訳を記憶する
                    data.setTranslation( yaku );
                    // Only the first matching question in ref_list receives the text; a later
                    // question with the same tango number and band keeps its old translation.
                    return;
                }
            }
        }
    }

    // 後始末
    @Override
    void cleanup() {

        // 後始末
        if ( cursor != null ) {
            cursor.close();
            // Clearing the field makes a second cleanup call do nothing.
            cursor = null;
        }
    }

    // 計算する
    @Override
    public List compute() {

        // 例文をロードする
        NihongoDbHelper mDbHelper = new NihongoDbHelper(context);
        SQLiteDatabase db = mDbHelper.getReadableDatabase();

        // 例文問題の単語Noを集めるリスト
        List id_list = new ArrayList();
        List ref_list = new ArrayList();

        // 問題種別が例文であるものを集める
        collectQuestions( id_list, ref_list );

        // IDを連結する
        String id_list_text = joinIds( id_list );
        // With no example questions the database is not queried and an empty list is returned.
        if ( !id_list_text.isEmpty() ) {

            // 問題の例文を取得する
            String source_sql
                    = "select tango_no, yaku1, yaku2, yaku3 from reibun_yaku where tango_no in ( %1 ) and locale = '%2'";
            // The id list and locale are spliced into the SQL text in place of %1 and %2 rather
            // than bound as arguments.
            String sql = source_sql.replaceFirst( "%1", id_list_text )
                    .replaceFirst( "%2", AppLocale.getLocale().toString() );
            // The cursor is left open at the end of compute and is closed only through cleanup.
            cursor = db.rawQuery( sql, null );
            while ( cursor.moveToNext() ) {

                // 問題の例文を取得する
                int tango_no = cursor.getInt( cursor.getColumnIndex( "tango_no" ) );

                // 例文の翻訳をする
                applyYaku( ref_list, cursor, "yaku1", tango_no, 40 );
                // Each row is offered to all three bands, so one tango number can translate up to
                // three questions, one per band.
                applyYaku( ref_list, cursor, "yaku2", tango_no, 50 );
                applyYaku( ref_list, cursor, "yaku3", tango_no, 60 );
            }
        }

        // 例文問題を返す
        return ref_list;
    }
}
