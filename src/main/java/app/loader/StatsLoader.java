/*
 * Fills a caller-supplied ScoreRecord with one day's study statistics for the text and level read
 * from Settings. compute first zeroes every field, then builds an eight-digit date key from the
 * record's own year, month and day. loadDailyStats sets the type-12 unit names plus a count and a
 * sum from type-13 history. loadUnitStats sets the type-22 unit names, answered and correct
 * totals, the number of history rows and up to three lowest-rate words. Every query reuses one
 * cursor field and clears it after closing, and the same record instance is returned.
 */
package app.loader;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.text.DecimalFormat;

import app.database.NihongoDbHelper;
import app.res.ViewIds;
import app.startup.AppLocale;
import app.startup.Settings;
import app.study.ScoreRecord;

// 学習成績をロードする
public class StatsLoader extends BackgroundTask {

    // 結果
    private final ScoreRecord result;
    /**
     * The single open cursor shared by all queries, held so cleanup can close it.
     */
    private Cursor cursor;

    // コンストラクタ
    public StatsLoader( Context context, Callback callback, ScoreRecord result ) {

        // 呼び出し元コンテキストを引き継ぐ
        super( context, callback );

        // 結果
        this.result = result;
        this.cursor = null;
    }

    // 当日のセッション情報を読み込む
    private void loadDailyStats( SQLiteDatabase db, String key, int text_no, int level_no, String group_and_text ) {

        // 種別13の履歴を集計する
        String type_sql = "select count(info1) as count, sum(info2) as total from study_history, unit_tango "
                + "where date = ? and info_type = 13 and text_no = ? and level_no = ? and unit_tango.tango_no = study_history.info1";
        // loadUnitNames opens and clears the same cursor field, so it has to run before the query
        // below assigns the field; in the other order the first cursor would be overwritten and
        // lost.
        String unit_name = loadUnitNames( db, key, group_and_text, 12 );
        result.setLabel( unit_name );
        // Counts type-13 history rows on the date whose info1 is a word of this text and level,
        // and sums their info2. An aggregate with no group by always returns one row.
        cursor = db.rawQuery( type_sql, new String[] { key, Integer.toString( text_no ), Integer.toString( level_no )} );
        if ( cursor.moveToNext() ) {

            // 件数・合計
            result.setHits( cursor.getInt( cursor.getColumnIndex("count")));
            // The info2 sum is stored as misses, and the row count above as hits.
            result.setMisses( cursor.getInt( cursor.getColumnIndex("total")));
        }

        // 後始末
        cursor.close();
        cursor = null;
    }

    // 当日の問題の情報を読み込む
    private void loadUnitStats( SQLiteDatabase db, String key, int text_no, int level_no, String group_and_text ) {

        // 種別22の単元名を取得する
        String unit_name = loadUnitNames( db, key, group_and_text, 22 );
        // The name list is built first for the same cursor-field reason as in loadDailyStats.
        result.setNote( unit_name );

        // 問題数
        String seitousu_sql = "select sum(kaitousu) as mondaisu, sum(seitousu) as seitousu from question_history, unit_tango "
                + "where date = ? and text_no = ? and level_no = ? and unit_tango.tango_no = question_history.tango_no";
        // The same date, text and level bind all three queries below, in that placeholder order.
        String[] args = { key, Integer.toString( text_no ), Integer.toString( level_no )};
        // Totals answered and correct counts across the day's question history for the unit's
        // words; one aggregate row comes back.
        cursor = db.rawQuery( seitousu_sql, args );
        if ( cursor.moveToNext() ) {

            // 正答数・問題数
            result.setTotalCount( cursor.getInt( cursor.getColumnIndex("mondaisu")));
            result.setCorrectCount( cursor.getInt( cursor.getColumnIndex("seitousu")));
        }

        // 後始末
        cursor.close();
        cursor = null;

        // 回答履歴の件数
        String misshit_sql = "select count(question_no) as count from question_history, unit_tango "
                + "where date = ? and text_no = ? and level_no = ? and unit_tango.tango_no = question_history.tango_no";
        // Counts history rows, one per row rather than per answer, and stores the count through
        // setSkips.
        cursor = db.rawQuery( misshit_sql, args );
        if ( cursor.moveToNext() ) {

            // 問題数
            result.setSkips( cursor.getInt( cursor.getColumnIndex("count")));
        }

        // 後始末
        cursor.close();
        cursor = null;

        // 苦手な単語を読み込む
        String query_sql = "select tango.no as tango_no, tango.tango as tango, cast(seitousu as real) / kaitousu  as seitouritsu from tango, "
                + "  (select question_history.tango_no as tango_no, sum(kaitousu) as kaitousu, sum(seitousu) as seitousu "
                + "   from question_history, unit_tango "
                + "   where date = ? and text_no = ? and level_no = ? "
                + "     and unit_tango.tango_no = question_history.tango_no group by question_history.tango_no) as x "
                + "where x.tango_no = tango.no and seitouritsu < 1 order by seitouritsu limit 3";
        // For each word answered that day, the rate is correct over answered as a real number.
        // Words at a perfect 1.0 are excluded, and the three lowest remain; 1 of 3 (0.33) ranks
        // before 3 of 4 (0.75).
        cursor = db.rawQuery( query_sql, args );
        // The nested moveToNext calls mean that fewer than three qualifying words leave the later
        // pairs at the 0 and "" set by resetStats.
        if ( cursor.moveToNext() ) {

            // 1位
            result.setFirstPair
                    (
                            cursor.getInt( cursor.getColumnIndex("tango_no"))
                            , cursor.getString( cursor.getColumnIndex("tango"))
                    );

            // 2位
            if ( cursor.moveToNext() ) {
                result.setSecondPair
                        (
                                cursor.getInt( cursor.getColumnIndex("tango_no"))
                                , cursor.getString( cursor.getColumnIndex("tango"))
                        );

                // 3位
                if ( cursor.moveToNext() ) {
                    result.setThirdPair
                            (
                                    cursor.getInt( cursor.getColumnIndex("tango_no"))
                                    , cursor.getString( cursor.getColumnIndex("tango"))
                            );
                }
            }
        }

        // 後始末
        cursor.close();
        cursor = null;
    }

    // 単元名を連結する
    private String loadUnitNames(SQLiteDatabase db, String key, String group_and_text, int info_type) {

        // 単元名を取得する
        StringBuilder result = new StringBuilder();
        // info1 is cut into characters 1–2 as text, 3–4 as level and 5 onward as unit; "020315"
        // gives "02", "03", "15". Only rows whose first four characters equal group_and_text are
        // kept. The left join keeps rows with no unit_name match, whose name is null, and order by
        // key fixes the output order.
        String name_sql
            = "select x.unit_no as unit_no, unit_name.name as name from "
            + "  (select substr(info1, 1, 2) as text_no, substr(info1, 3, 2) as level_no, "
            + "   substr(info1, 5) as unit_no, study_history.info1 as key from study_history "
            + "   where date = ? and info_type = ? and substr(info1, 1, 4) = ?) as x "
            + "   left join unit_name on unit_name.text_no = x.text_no and unit_name.level_no = x.level_no "
            + "        and unit_name.unit_no = x.unit_no and unit_name.locale = ? order by x.key";

        // 単元名を読み込む
        String language = AppLocale.getLocale().toString();
        // Binds, in order, the date key, the info type, the four-character prefix and the locale
        // string.
        cursor = db.rawQuery( name_sql, new String[] { key, Integer.toString( info_type ), group_and_text, language } );

        // 全単元名をループする
        boolean first = true;
        while ( cursor.moveToNext() ) {

            // セパレータを追加する
            if ( !first ) result.append( ", " );

            // 単元を取得する
            int unit_no = cursor.getInt( cursor.getColumnIndex("unit_no"));
            String name;
            // A unit number of -1 is shown as the localized ViewIds.BOOKMARKS string instead of a
            // looked-up name.
            if ( unit_no != -1 ) name = cursor.getString( cursor.getColumnIndex("name"));
            else name = context.getResources().getString(ViewIds.BOOKMARKS);
            // Names are joined with ", ", so two rows give "A, B", and no rows give "".
            result.append( name );

            // 次回は最初ではなくなる
            first = false;
        }

        // 後始末
        cursor.close();
        cursor = null;
        return result.toString();
    }

    // 結果をリセットする
    private void resetStats() {

        // 項目
        result.setLabel( "" );
        // Every field is reset first because queries that return no row skip their setters, and
        // the record would otherwise keep values from an earlier computation.
        result.setHits( 0 );
        result.setMisses( 0 );

        // 項目
        result.setNote( "" );
        result.setTotalCount( 0 );
        result.setCorrectCount( 0 );
        result.setSkips( 0 );

        // 苦手な単語
        result.setFirstPair( 0, "" );
        result.setSecondPair( 0, "" );
        result.setThirdPair( 0, "" );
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
    public ScoreRecord compute() {

        // 結果をゼロクリアする
        resetStats();

        // 履歴キーを組み立てる
        int year = result.getYear();
        int month = result.getMonth();
        int day = result.getDay();
        // Each part is zero-padded to four, two and two digits and concatenated into eight digits,
        // which every query compares against its date column.
        String key = new DecimalFormat( "0000" ).format( year )
                + new DecimalFormat( "00" ).format( month )
                + new DecimalFormat( "00" ).format( day );

        // 設定を読み取る
        int text_no = Settings.getPlanType(context);
        // Text number, level number and the four-character plan code all come from Settings, not
        // from the record.
        int level_no = Settings.getPlanVariant(context);
        String group_and_text = Settings.getPlanCode(context);

        // 学習履歴を読み込む
        NihongoDbHelper mDbHelper = new NihongoDbHelper(context);
        SQLiteDatabase db = mDbHelper.getReadableDatabase();

        // 当日のセッション情報を読み込む
        loadDailyStats( db, key, text_no, level_no, group_and_text );

        // 当日の問題の情報を読み込む
        loadUnitStats( db, key, text_no, level_no, group_and_text );

        // 学習成績を返す
        return result;

    }
}
