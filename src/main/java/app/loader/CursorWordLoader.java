/*
 * Loads full vocabulary entries for a given array of word numbers, running one query per number as
 * a background task. compute picks the Japanese or non-Japanese SQL text and binds the current
 * locale five times, then binds the word number twice. It calls readRow for each id in array
 * order, and readRow turns the result row into a VocabWord appended to one shared list. The cursor
 * field holds the cursor currently open so cleanup can close it; readRow closes and clears it
 * itself after each row. The index passed in is only stored and handed back by getIndex.
 */
package app.loader;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.Locale;

import app.database.NihongoDbHelper;
import app.startup.AppLocale;
import app.startup.Logger;
import app.study.VocabWord;

public class CursorWordLoader extends BackgroundTask
{
    /**
     * Word numbers to load, queried in array order. The result list follows this order but has no
     * entry for an id whose query returns no row, so positions in ids and in the result may not
     * line up.
     */
    private final int[] ids;

    // 位置
    private final int index;

    /**
     * Holds only the cursor of the readRow call in progress; it is null between rows and after
     * compute returns normally.
     */
    private Cursor cursor;

    // --------------------
    // コンストラクタ
    // --------------------
    public CursorWordLoader(Context cxt, BackgroundTask.Callback cb,
                            int[] ids, int index)
    {
        // スーパークラスのコンストラクタ
        super(cxt, cb);

        this.ids = ids;
        this.index = index;
    }

    /**
     * Closes a cursor left open, such as when readRow throws between rawQuery and close. It then
     * nulls the field, so a repeated call does nothing.
     */
    @Override
    void cleanup()
    {
        if (cursor != null) {
            cursor.close();
            cursor = null;
        }
    }

    /**
     * Runs the per-word query and maps at most its first row into a VocabWord appended to list;
     * with no row nothing is added. Columns are looked up by the aliases in compute's select, so
     * renaming an alias there needs the matching change here. strBuf is shared across all calls of
     * one compute.
     */
    private void readRow(SQLiteDatabase db, String select,
                    String[] args, ArrayList<VocabWord> list,
                    StringBuilder strBuf)
    {
        cursor = db.rawQuery(select, args);

        if (cursor.moveToNext()) {
            int tangoNo = cursor.getInt(cursor.getColumnIndex("tango_no"));
            String tango = getStringOrEmpty(cursor, cursor.getColumnIndex("tango"));
            // The first constructor argument is passed as null; the word number and headword come
            // straight from the row.
            VocabWord vocabWord = new VocabWord(null, tangoNo, tango);

            String yomi1 = getStringOrEmpty(cursor, cursor.getColumnIndex("yomi1"));
            vocabWord.setYomi1(yomi1);

            String yomi2 = getStringOrEmpty(cursor, cursor.getColumnIndex("yomi2"));
            vocabWord.setYomi2(yomi2);

            String accent = getStringOrEmpty(cursor, cursor.getColumnIndex("accent"));
            // The raw accent text goes to TangoLoader.toCircledNumbers together with the shared
            // buffer, and the word stores the string it returns.
            String accentName = TangoLoader.toCircledNumbers(strBuf, accent);
            vocabWord.setAccent(accentName);

            String yaku = getStringOrEmpty(cursor, cursor.getColumnIndex("yaku"));
            vocabWord.setYaku(yaku);

            String hinshi1 = getStringOrEmpty(cursor, cursor.getColumnIndex("hinshi1"));
            vocabWord.setHinshi1(hinshi1);

            String hinshi2 = getStringOrEmpty(cursor, cursor.getColumnIndex("hinshi2"));
            vocabWord.setHinshi2(hinshi2);

            String hinshi3 = getStringOrEmpty(cursor, cursor.getColumnIndex("hinshi3"));
            vocabWord.setHinshi3(hinshi3);

            String reibun1 = getStringOrEmpty(cursor, cursor.getColumnIndex("reibun1"));
            vocabWord.setExample1(reibun1);

            String reibun2 = getStringOrEmpty(cursor, cursor.getColumnIndex("reibun2"));
            vocabWord.setExample2(reibun2);

            String reibun3 = getStringOrEmpty(cursor, cursor.getColumnIndex("reibun3"));
            vocabWord.setExample3(reibun3);

            String reibunYaku1 = getStringOrEmpty(cursor, cursor.getColumnIndex("reibun_yaku1"));
            vocabWord.setExampleYaku1(reibunYaku1);

            String reibunYaku2 = getStringOrEmpty(cursor, cursor.getColumnIndex("reibun_yaku2"));
            vocabWord.setExampleYaku2(reibunYaku2);

            String reibunYaku3 = getStringOrEmpty(cursor, cursor.getColumnIndex("reibun_yaku3"));
            vocabWord.setExampleYaku3(reibunYaku3);

            // The level gets an N prefix, so a stored 5 becomes "N5". A NULL level gives just "N",
            // because getStringOrEmpty returns an empty string.
            String jlptLevel = "N" + getStringOrEmpty(cursor, cursor.getColumnIndex("jlpt_level"));
            vocabWord.setJlptLevel(jlptLevel);

            // Bookmark and oboeta are stored as integers and turned into booleans through
            // SqlFilters.isNonZero.
            int bookmark = cursor.getInt(cursor.getColumnIndex("bookmark"));
            vocabWord.setBookmarked(SqlFilters.isNonZero(bookmark));

            // Ratio of correct answers to questions asked, from the subquery: 3 correct of 4 gives
            // 0.75. The SQL casts to real first because SQLite integer division would turn 3/4
            // into 0.
            double seitouritsu = cursor.getDouble(cursor.getColumnIndex("seitouritsu"));
            vocabWord.setSeitouritsu(seitouritsu);

            int oboeta = cursor.getInt(cursor.getColumnIndex("oboeta"));
            vocabWord.setSeigo(SqlFilters.isNonZero(oboeta));

            list.add(vocabWord);

            Logger.logDebug(this, vocabWord.toString());
        }

        // Closed after every row so that only one cursor is open at a time across the loop in
        // compute.
        cursor.close();
        cursor = null;
    }

    /**
     * Maps SQL NULL to an empty string so the setters never receive null; a non-NULL value is
     * returned as stored.
     */
    private String getStringOrEmpty(Cursor cursor, int columnIndex)
    {
        if (cursor.isNull(columnIndex)) {
            return "";
        } else {
            return cursor.getString(columnIndex);
        }
    }

    // --------------------
    // 処理
    // --------------------
    @Override
    ArrayList<VocabWord> compute()
    {
        // Shared by all readRow calls; it starts empty, so an empty ids array returns an empty
        // list.
        ArrayList<VocabWord> ret = new ArrayList<>();

        Locale locale = AppLocale.getLocale();
        String localeText = locale.toString();

        String select;
        // The two SQL texts differ only in the subquery: the Japanese one leaves questions whose
        // question_type is 10 out of the counts.
        if (locale.equals(Locale.JAPANESE)) {
            // tango_yaku is joined on ifnull(nullif(link, 0), no): a link of 0 or NULL falls back
            // to the word's own number, and a link of 42 uses word 42's translation. x is joined
            // with a comma, which is an inner join, so a word with no counted question rows
            // returns no row and is left out of the result.
            select =
                    "select " +
                            "tango.no as tango_no, " +
                            "tango.tango as tango, " +
                            "tango.yomi1 as yomi1, " +
                            "tango.yomi2 as yomi2, " +
                            "tango.accent as accent, " +
                            "tango_yaku.yaku as yaku, " +
                            "hinshi1.name as hinshi1, " +
                            "hinshi2.name as hinshi2, " +
                            "hinshi3.name as hinshi3, " +
                            "tango.reibun1 as reibun1, " +
                            "tango.reibun2 as reibun2, " +
                            "tango.reibun3 as reibun3, " +
                            "reibun_yaku.yaku1 as reibun_yaku1, " +
                            "reibun_yaku.yaku2 as reibun_yaku2, " +
                            "reibun_yaku.yaku3 as reibun_yaku3, " +
                            "tango.jlpt_level as jlpt_level, " +
                            "tango.bookmark as bookmark, " +
                            "cast(x.seitousu as real) / x.mondaisu as seitouritsu, " +
                            "tango.oboeta as oboeta " +
                            "from tango " +
                            "left join hinshi as hinshi1 on tango.hinshi1 = hinshi1.id and hinshi1.locale = ? " +
                            "left join hinshi as hinshi2 on tango.hinshi2 = hinshi2.id and hinshi2.locale = ? " +
                            "left join hinshi as hinshi3 on tango.hinshi3 = hinshi3.id and hinshi3.locale = ? " +
                            "left join tango_yaku on tango_yaku.tango_no = ifnull(nullif(tango.link, 0), tango.no) and tango_yaku.locale = ? " +
                            "left join reibun_yaku on tango.no = reibun_yaku.tango_no and reibun_yaku.locale = ?, " +
                            "(" +
                            "select question.tango_no as tango_no, count(question.no) as mondaisu, " +
                            "sum(question.seigo) as seitousu " +
                            " from question " +
                            " where question.tango_no = ? " +
                            " and question.question_type != 10 " +
                            " group by question.tango_no) as x " +
                            // 単語番号
                            "where tango.no = ? " +
                            "and tango.no = x.tango_no ";
        } else {
            select =
                    "select " +
                            "tango.no as tango_no, " +
                            "tango.tango as tango, " +
                            "tango.yomi1 as yomi1, " +
                            "tango.yomi2 as yomi2, " +
                            "tango.accent as accent, " +
                            "tango_yaku.yaku as yaku, " +
                            "hinshi1.name as hinshi1, " +
                            "hinshi2.name as hinshi2, " +
                            "hinshi3.name as hinshi3, " +
                            "tango.reibun1 as reibun1, " +
                            "tango.reibun2 as reibun2, " +
                            "tango.reibun3 as reibun3, " +
                            "reibun_yaku.yaku1 as reibun_yaku1, " +
                            "reibun_yaku.yaku2 as reibun_yaku2, " +
                            "reibun_yaku.yaku3 as reibun_yaku3, " +
                            "tango.jlpt_level as jlpt_level, " +
                            "tango.bookmark as bookmark, " +
                            "cast(x.seitousu as real) / x.mondaisu as seitouritsu, " +
                            "tango.oboeta as oboeta " +
                            "from tango " +
                            "left join hinshi as hinshi1 on tango.hinshi1 = hinshi1.id and hinshi1.locale = ? " +
                            "left join hinshi as hinshi2 on tango.hinshi2 = hinshi2.id and hinshi2.locale = ? " +
                            "left join hinshi as hinshi3 on tango.hinshi3 = hinshi3.id and hinshi3.locale = ? " +
                            "left join tango_yaku on tango_yaku.tango_no = ifnull(nullif(tango.link, 0), tango.no) and tango_yaku.locale = ? " +
                            "left join reibun_yaku on tango.no = reibun_yaku.tango_no and reibun_yaku.locale = ?, " +
                            "(" +
                            "select question.tango_no as tango_no, count(question.no) as mondaisu, " +
                            "sum(question.seigo) as seitousu " +
                            " from question " +
                            " where question.tango_no = ? " +
                            " group by question.tango_no) as x " +
                            // 単語番号
                            "where tango.no = ? " +
                            "and tango.no = x.tango_no ";
        }

        // One readable database is opened here and shared by every readRow call.
        NihongoDbHelper helper = new NihongoDbHelper(context);
        SQLiteDatabase db = helper.getReadableDatabase();

        // Placeholders in order are the five locale joins, then question.tango_no in the subquery,
        // then tango.no in the outer where. Slots 5 and 6 start as null and are filled per id in
        // the loop.
        String[] args = new String[]{localeText, localeText, localeText, localeText,
                localeText, null, null};

        StringBuilder strBuf = new StringBuilder();

        for (int i = 0; i < ids.length; i++) {
            // Both id slots get the same number, so the subquery and the outer row refer to the
            // same word.
            args[5] = Integer.toString(ids[i]);
            args[6] = Integer.toString(ids[i]);
            readRow(db, select, args, ret, strBuf);
        }

        return ret;
    }

    // --------------------
    // getter
    // --------------------
    public int getIndex()
    {
        // Returns the position given to the constructor unchanged; compute does not use it.
        return index;
    }
}
