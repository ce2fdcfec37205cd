/*
 * Loads a set of quiz questions for a StudyUnit, and compute picks one of four queries from the
 * unit's text number and unit number. The random and bookmarked paths read rows in query order
 * through readQuestions. The ranked and filtered paths go through queryAndShuffle, which groups
 * consecutive rows by tango number and then draws questions at random across groups. Every path
 * ends in loadTranslations, which replaces the answer and choices of type-10 questions with
 * tango_yaku text for the current locale. One cursor field is reused by every query and cleared
 * after each close, so cleanup finds at most one open cursor.
 */
package app.loader;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;

import app.database.NihongoDbHelper;
import app.database.TabSplitter;
import app.startup.AppLocale;
import app.startup.Logger;
import app.startup.Settings;
import app.study.Question;
import app.study.StudyUnit;

// 問題を取得する
public class QuestionQuery extends BackgroundTask {

    // カーソル
    private Cursor cursor;

    // 単元
    private final StudyUnit unit;

    // 問題数
    private final int max_questions;

    // コンストラクタ
    public QuestionQuery(Context context, BackgroundTask.Callback callback, StudyUnit unit, int max_questions) {

        // 呼び出し元コンテキストを引き継ぐ
        super(context, callback);

        // カーソル
        this.cursor = null;

        // 単元
        this.unit = unit;

        // 問題数
        this.max_questions = max_questions;
    }

    // 苦手な問題のSQLを発行する
    private void queryRankedQuestions( SQLiteDatabase db, ArrayList questions ) {

        // 日本語かどうか
        boolean japanese = AppLocale.getLocale().equals(Locale.JAPANESE);

        // 苦手な問題のSQL
        String sql = "";
        // The two values bind, in order, to unit_tango.text_no and unit_tango.level_no in
        // whichever SQL variant is chosen below.
        String[] args = { Integer.toString( unit.getTextNo() ), Integer.toString( unit.getLevelNo() )};
        // The two variants differ only in the inner aggregation: the Japanese one also joins
        // question and drops type-10 questions from the ranking, while the other locales rank all
        // types.
        if ( japanese ) {
            // The inner query sums answered (kaitousu) and correct (seitousu) counts per question
            // for words in the unit's text and level. The rate is computed as real division, and
            // only rows with rate under 0.75 and fewer than 6 correct answers are kept. The 30
            // lowest rates are taken and joined back to question. For example, 2 of 5 gives 0.4
            // and is kept, while 7 of 8 gives 0.875 and is dropped. The final ordering by tango_no
            // then question_type, both descending, keeps each word's rows adjacent for
            // queryAndShuffle.
            sql = "select no, tango_no, question_type, question, answer, choice1, choice2, choice3, choice4, choice5, choice6, choice7, choice8, bookmark from question, "
                    + "  (select question_no, cast(seitousu as real) / mondaisu as seitouritsu from "
                    + "    (select question_history.question_no as question_no, "
                    + "     sum(question_history.kaitousu) as mondaisu, sum(question_history.seitousu) as seitousu "
                    + "     from question_history, unit_tango "
                    + "     , question "
                    + "     where unit_tango.text_no = ? and unit_tango.level_no = ? and unit_tango.tango_no = question_history.tango_no "
                    + "     and question_history.question_no = question.no and question.question_type != 10 "
                    + "     group by question_history.question_no)"
                    + "    where seitouritsu < 0.75 and seitousu < 6 "
                    + "  order by seitouritsu limit 30) as x where question.no = x.question_no order by tango_no desc, question_type desc";
        } else {
            // Same weakness ranking as the Japanese variant but without the question join, so
            // type-10 questions can appear among the 30.
            sql = "select no, tango_no, question_type, question, answer, choice1, choice2, choice3, choice4, choice5, choice6, choice7, choice8, bookmark from question, "
                    + "  (select question_no, cast(seitousu as real) / mondaisu as seitouritsu from "
                    + "    (select question_history.question_no as question_no, "
                    + "     sum(question_history.kaitousu) as mondaisu, sum(question_history.seitousu) as seitousu "
                    + "     from question_history, unit_tango "
                    + "     where unit_tango.text_no = ? and unit_tango.level_no = ? and unit_tango.tango_no = question_history.tango_no "
                    + "     group by question_history.question_no)"
                    + "    where seitouritsu < 0.75 and seitousu < 6 "
                    + "  order by seitouritsu limit 30) as x where question.no = x.question_no order by tango_no desc, question_type desc";
        }

        // 問題を取得する
        queryAndShuffle( db, sql, args, questions );
    }

    // ランダムな問題のSQLを発行する
    private void queryRandomQuestions( SQLiteDatabase db, ArrayList questions ) {

        // ランダムな問題のSQL
        String sql = "select no, tango_no, question_type, question, answer, choice1, choice2, choice3, choice4, choice5, choice6, choice7, choice8, bookmark from question, "
                + "  (select question_no, cast(seitousu as real) / mondaisu as seitouritsu from "
                + "    (select question_history.question_no as question_no, "
                + "     sum(question_history.kaitousu) as mondaisu, sum(question_history.seitousu) as seitousu "
                + "     from question_history, unit_tango "
                + "     where unit_tango.text_no = ? and unit_tango.level_no = ? and unit_tango.tango_no = question_history.tango_no "
                + "     group by question_history.question_no)"
                + "    where seitouritsu < 0.75 and seitousu < 6 "
                + "  order by seitouritsu limit 30) as x where question.no = x.question_no order by random()";
        // Uses the same weakest-30 selection as the ranked query, but SQLite returns the rows in
        // random() order and readQuestions keeps that order, with no grouping by word.
        String[] args = { Integer.toString( unit.getTextNo() ), Integer.toString( unit.getLevelNo() )};

        // 問題を取得する
        readQuestions( db, sql, args, questions );
    }

    // 問題を取得する
    private void readQuestions( SQLiteDatabase db, String sql, String[] args, ArrayList questions ) {

        // 問題を取得する
        cursor = db.rawQuery( sql, args );
        // Each row becomes one Question in column order; the bookmark integer is passed through
        // SqlFilters.isNonZero before reaching the constructor.
        while ( cursor.moveToNext() ) {

            // 問題を生成する
            Question data = new Question(
                cursor.getInt( cursor.getColumnIndex("no"))
            ,   cursor.getInt( cursor.getColumnIndex("tango_no"))
            ,   cursor.getInt( cursor.getColumnIndex("question_type"))
            ,   cursor.getString( cursor.getColumnIndex("question"))
            ,   cursor.getString( cursor.getColumnIndex("answer"))
            , cursor.getString( cursor.getColumnIndex("choice1"))
            , cursor.getString( cursor.getColumnIndex("choice2"))
            , cursor.getString( cursor.getColumnIndex("choice3"))
            , cursor.getString( cursor.getColumnIndex("choice4"))
            , cursor.getString( cursor.getColumnIndex("choice5"))
            , cursor.getString( cursor.getColumnIndex("choice6"))
            , cursor.getString( cursor.getColumnIndex("choice7"))
            , cursor.getString( cursor.getColumnIndex("choice8"))
            , SqlFilters.isNonZero( cursor.getInt( cursor.getColumnIndex("bookmark")) )
            );

            // 問題を記憶する
            questions.add( data );
        }

        // 後始末
        cursor.close();
        // Nulling the field is needed because loadTranslations reuses it, and cleanup must not
        // close an already closed cursor.
        cursor = null;

        // 翻訳を読み込む
        loadTranslations( db, questions );
    }

    // 学習中の単元から問題をランダムに取得する
    private void queryBookmarkedQuestions( SQLiteDatabase db, ArrayList questions ) {

        // 学習中の単元から問題をランダムに取得する
        String sql = "select question.no as no, question.tango_no as tango_no, question_type, question, answer, choice1, choice2, choice3, choice4, choice5, choice6, choice7, choice8, question.bookmark as bookmark "
                + "from unit_tango, tango, question where unit_tango.text_no = ? and unit_tango.level_no = ? and unit_tango.unit_no = ? "
                + "and unit_tango.tango_no = question.tango_no and (question.bookmark = 1 or question.bookmark = ?) and (question.seigo = 0 or question.seigo =?) and tango.no = unit_tango.tango_no "
                + "order by random()";
        // The values bind text, level and unit numbers, then TabSplitter.toBit(false) for the
        // second bookmark alternative and TabSplitter.toBit(true) for the second seigo
        // alternative; order must match the five placeholders.
        String[] args = { Integer.toString( unit.getTextNo() )
                        , Integer.toString( unit.getLevelNo() )
                        , Integer.toString( unit.getUnitNo() )
                        , TabSplitter.toBit( false )
                        , TabSplitter.toBit( true ) };

        // 問題を取得する
        readQuestions( db, sql, args, questions );
    }

    // 翻訳を読み込む
    private void loadTranslations( SQLiteDatabase db, ArrayList questions ) {

        // 全問題
        for ( int i = 0; i < questions.size(); i ++ ) {

            // 問題を取得する
            Question mondai = (Question) questions.get(i);

            // 種別
            int type = mondai.getType();
            // Only type-10 questions are rewritten. Their answer and choice strings are bound as
            // tango numbers to look up the translated word in tango_yaku.
            if ( type == 10 ) {

                // 翻訳を読み込む
                String sql
                    = "select (select yaku from tango_yaku where tango_no = ? and locale = x.locale) as answer"
                    + ", (select yaku from tango_yaku where tango_no = ? and locale = x.locale) as choice1"
                    + ", (select yaku from tango_yaku where tango_no = ? and locale = x.locale) as choice2"
                    + ", (select yaku from tango_yaku where tango_no = ? and locale = x.locale) as choice3"
                    + ", (select yaku from tango_yaku where tango_no = ? and locale = x.locale) as choice4"
                    + ", (select yaku from tango_yaku where tango_no = ? and locale = x.locale) as choice5"
                    + ", (select yaku from tango_yaku where tango_no = ? and locale = x.locale) as choice6"
                    + ", (select yaku from tango_yaku where tango_no = ? and locale = x.locale) as choice7"
                    + ", (select yaku from tango_yaku where tango_no = ? and locale = x.locale) as choice8"
                    + " from (select ? as locale) as x ";
                // Nine tango values fill the nine scalar subqueries in order, and the locale fills
                // the one-row derived table x that each subquery reads as x.locale. A missing
                // translation makes that subquery null, and the null is passed to the setter.
                String[] args = { mondai.getCorrectAnswer(), mondai.getChoice1(), mondai.getChoice2(), mondai.getChoice3(), mondai.getChoice4(), mondai.getChoice5(), mondai.getChoice6(), mondai.getChoice7(), mondai.getChoice8(), AppLocale.getLocale().toString() };
                // A new cursor is opened per type-10 question and closed below, before the loop
                // moves on, so only one is ever open.
                cursor = db.rawQuery( sql, args );
                // Because x always has exactly one row, this query returns one row.
                if ( cursor.moveToNext() ) {

                    // 翻訳を読み込む
                    mondai.setAnswer( cursor.getString( cursor.getColumnIndex("answer")));
                    mondai.setChoice1( cursor.getString( cursor.getColumnIndex("choice1")));
                    mondai.setChoice2( cursor.getString( cursor.getColumnIndex("choice2")));
                    mondai.setChoice3( cursor.getString( cursor.getColumnIndex("choice3")));
                    mondai.setChoice4( cursor.getString( cursor.getColumnIndex("choice4")));
                    mondai.setChoice5( cursor.getString( cursor.getColumnIndex("choice5")));
                    mondai.setChoice6( cursor.getString( cursor.getColumnIndex("choice6")));
                    mondai.setChoice7( cursor.getString( cursor.getColumnIndex("choice7")));
                    mondai.setChoice8( cursor.getString( cursor.getColumnIndex("choice8")));
                }
                cursor.close();
                // Clearing the field after each close keeps cleanup from touching a closed cursor
                // between iterations.
                cursor = null;
            }
        }
    }

    // 問題をシャッフルして取得する
    private void queryAndShuffle( SQLiteDatabase db, String sql, String[] args, ArrayList questions ) {

        // SQLを表示する
        Logger.logDebug( this, "SQL:" + sql );

        // 問題を取得する
        cursor = db.rawQuery( sql, args );
        // wrk_group holds one list per run of consecutive rows sharing a tango number. Grouping
        // depends on the SQL ordering by tango_no; unordered input would split a word into several
        // groups.
        LinkedList wrk_group = new LinkedList();
        // -1 makes the first row always open a new group; a real tango number of -1 would be
        // merged into that first group.
        int group_tango_no = -1;
        // Stays null until the first row, and the check below always creates a group before any
        // add.
        List group = null;
        while ( cursor.moveToNext() ) {

            // 問題を生成する
            Question data = new Question(
                    cursor.getInt( cursor.getColumnIndex("no"))
                    ,   cursor.getInt( cursor.getColumnIndex("tango_no"))
                    ,   cursor.getInt( cursor.getColumnIndex("question_type"))
                    ,   cursor.getString( cursor.getColumnIndex("question"))
                    ,   cursor.getString( cursor.getColumnIndex("answer"))
                    , cursor.getString( cursor.getColumnIndex("choice1"))
                    , cursor.getString( cursor.getColumnIndex("choice2"))
                    , cursor.getString( cursor.getColumnIndex("choice3"))
                    , cursor.getString( cursor.getColumnIndex("choice4"))
                    , cursor.getString( cursor.getColumnIndex("choice5"))
                    , cursor.getString( cursor.getColumnIndex("choice6"))
                    , cursor.getString( cursor.getColumnIndex("choice7"))
                    , cursor.getString( cursor.getColumnIndex("choice8"))
                    , SqlFilters.isNonZero( cursor.getInt( cursor.getColumnIndex("bookmark")) )
            );
            // Each built question is logged at debug level along with the SQL above.
            Logger.logDebug( this, "DATA:" + data.toString() );

            // 単語Noが変化した場合
            if ( group_tango_no != data.getTangoNo() ) {

                // グループを作成する
                group = new ArrayList();
                // The group is registered before any row is added, so the list object in wrk_group
                // receives the later adds.
                wrk_group.add( group );

                // 単語Noを記憶する
                group_tango_no = data.getTangoNo();
            }

            // 問題を記憶する
            group.add( data );
        }

        // 後始末
        cursor.close();
        // The cursor is released before the random draw, which works only on the in-memory groups.
        cursor = null;

        // ランダムな問題をループする
        while ( wrk_group.size() != 0 ) {

            // 次の問題を取得する
            int idx = (int) ( Math.random() * wrk_group.size());
            // A group, not a question, is chosen uniformly: Math.random() is in [0, 1), so idx
            // runs from 0 to size - 1, and each remaining word has equal odds per draw whatever
            // its question count.
            List tmp = (List) wrk_group.get( idx );
            // Rows within a word arrive in descending question_type, so taking the last element
            // yields that word's lowest type first. A group with types [30, 20, 10] gives up 10,
            // then 20, then 30 over successive draws, and is dropped from wrk_group once empty.
            Question data = (Question) tmp.remove( tmp.size() - 1 );

            // 問題を記憶する
            questions.add( data );

            // 次の問題
            if ( tmp.size() == 0 ) wrk_group.remove( idx );
        }

        // 翻訳を読み込む
        loadTranslations( db, questions );
    }

    // 条件で絞り込んだ問題
    private void queryFilteredQuestions(SQLiteDatabase db, ArrayList questions) {

        // フィルター条件を読み込む
        boolean file_a = Settings.isOption6(context);
        // file_a and file_b become bind arguments, the three word_ and four other_ flags go to
        // buildQuestionTypeFilter, and the eight hinshi_ flags go to buildHinshiFilter.
        boolean file_b = Settings.isOption7(context);
        boolean word_a = Settings.isOption8(context);
        boolean word_b = Settings.isOption9(context);
        boolean word_c = Settings.isOptionA(context);
        boolean other_a = Settings.isOptionB(context);
        boolean other_b = Settings.isOptionC(context);
        boolean other_c = Settings.isOptionD(context);
        boolean other_d = Settings.isOptionE(context);
        boolean hinshi_jodou = Settings.isOptionLowerA(context);
        boolean hinshi_doushi = Settings.isOptionLowerB(context);
        boolean hinshi_keiyoushi = Settings.isOptionLowerC(context);
        boolean hinshi_meishi = Settings.isOptionLowerD(context);
        boolean hinshi_fukushi = Settings.isOptionLowerE(context);
        boolean hinshi_rentaishi = Settings.isOptionLowerF(context);
        boolean hinshi_setsuzokushi = Settings.isOptionLowerG(context);
        boolean hinshi_fukusetsushi = Settings.isOptionLowerH(context);

        // データを読み込む
        String sql = "select question.no as no, question.tango_no as tango_no, question_type, question, answer, choice1, choice2, choice3, choice4, choice5, choice6, choice7, choice8, question.bookmark as bookmark "
                + "from unit_tango, tango, question where unit_tango.text_no = ? and unit_tango.level_no = ? and unit_tango.unit_no = ? "
                + "and unit_tango.tango_no = question.tango_no and (question.bookmark = 1 or question.bookmark = ?) and (question.seigo = 0 or question.seigo =?) and tango.no = unit_tango.tango_no "
                + SqlFilters.buildQuestionTypeFilter(word_a, word_b, word_c, other_a, other_b, other_c, other_d)
                + SqlFilters.buildHinshiFilter(hinshi_jodou, hinshi_doushi, hinshi_keiyoushi, hinshi_meishi, hinshi_fukushi, hinshi_rentaishi, hinshi_setsuzokushi, hinshi_fukusetsushi)
                + "order by tango_no desc, question_type desc";
        // The fourth value fills the bookmark alternative from file_a, and the fifth fills the
        // seigo alternative from the inverse of file_b. The two filter strings are appended with
        // no separator before "order by", so each must be empty or end in whitespace. Translations
        // are loaded for all shuffled questions, then the list is trimmed from the end down to
        // max_questions, so a limit of 0 leaves it empty.
        String[] args = {
                Integer.toString( unit.getTextNo() ), Integer.toString( unit.getLevelNo() ), Integer.toString( unit.getUnitNo() ), TabSplitter.toBit( file_a ), TabSplitter.toBit( !file_b )
        };

        // データを取得して問題をシャッフルする
        queryAndShuffle( db, sql, args, questions );

        // 必要数だけ選ぶ
        while ( questions.size() > max_questions ) {

            // 最後の1項目を削除する
            questions.remove( questions.size() - 1 );
        }
    }

    // 後始末
    @Override
    void cleanup() {

        // 後始末
        if ( cursor != null ) {
            cursor.close();
            // Clearing the field makes repeated cleanup calls harmless.
            cursor = null;
        }
    }

    // 計算する
    @Override
    public ArrayList compute() {

        // 問題を取得する
        ArrayList questions = new ArrayList();
        // A fresh helper and readable database are obtained for each compute call and passed down
        // to every query method.
        NihongoDbHelper mDbHelper = new NihongoDbHelper(context);
        SQLiteDatabase db = mDbHelper.getReadableDatabase();
        // A text number of 0 selects the ranked query (unit -1) or the filtered query; any other
        // text number selects the random query (unit -1) or the bookmarked query.
        if ( unit.getTextNo() == 0 ) {

            // 全問題
            if ( unit.getUnitNo() == -1 ) {

                // 苦手な問題を読み込む
                queryRankedQuestions( db, questions );
            } else {

                // 問題を絞り込んで読み込む
                queryFilteredQuestions( db, questions );
            }
        } else {

            // 単元
            if ( unit.getUnitNo() == -1 ) {

                // ランダムに取得する
                queryRandomQuestions( db, questions );
            } else {

                // 学習中の単元から取得する
                queryBookmarkedQuestions( db, questions );
            }
        }

        // 問題リストを返す
        return questions;
    }
}
