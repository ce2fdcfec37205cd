/*
 * Loads the words of one unit that have questions matching the study settings, then counts
 * correctly answered questions under similar filters. compute reads the bookmark, exclude-correct,
 * seven question-type and eight hinshi flags from Settings. It builds one query joining words with
 * per-word answer totals (y) and a distinct list of matching question words with their order (x),
 * and hands it to runQuery. It then calls countQuestions, which reuses the shared cursor field for
 * a count query, and stores the result. getQuestionCount is therefore meaningful only after
 * compute has finished. A Japanese locale leaves question_type 10 out of y.
 */
package app.loader;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.Locale;

import app.database.NihongoDbHelper;
import app.database.TabSplitter;
import app.startup.AppLocale;
import app.startup.Logger;
import app.startup.Settings;
import app.study.StudyUnit;

public class UnitTangoLoader extends TangoLoader {

	/**
	 * Set by compute; it stays 0 until compute has run.
	 */
	private int questionCount;
	
	public UnitTangoLoader(Context context, Callback callback,
			StudyUnit unit) {
		super(context, callback, unit);
	}

	
	/**
	 * Counts question rows in the unit with seigo = 1 that pass the bookmark, question-type and
	 * hinshi filters. It reads Settings again rather than reusing the values read in compute.
	 * Returns -1 only if the count query yields no row.
	 */
	private int countQuestions() {
		
		final boolean question1 = Settings.isOption8(context);
		final boolean question2 = Settings.isOption9(context);
		final boolean question3 = Settings.isOptionA(context);
		final boolean question4 = Settings.isOptionB(context);
		final boolean question5 = Settings.isOptionC(context);
		final boolean question6 = Settings.isOptionD(context);
		final boolean question7 = Settings.isOptionE(context);
		
		// filter hinshi
		final boolean hinshi1 = Settings.isOptionLowerA(context);
		final boolean hinshi2 = Settings.isOptionLowerB(context);
		final boolean hinshi3 = Settings.isOptionLowerC(context);
		final boolean hinshi4 = Settings.isOptionLowerD(context);
		final boolean hinshi5 = Settings.isOptionLowerE(context);
		final boolean hinshi6 = Settings.isOptionLowerF(context);
		final boolean hinshi7 = Settings.isOptionLowerG(context);
		final boolean hinshiERP = Settings.isOptionLowerH(context);

		final boolean f6 = Settings.isOption6(context); //ブックマークのみ
		final boolean f7 = Settings.isOption7(context); //正解したものを除く
		
		// 正解した問題の数を数える
		final String sqlWhere = "select count(*) from unit_tango, tango, question"
			+ " where unit_tango.text_no = ? and unit_tango.level_no = ?"
			+ " and unit_tango.unit_no = ?"
			+ " and unit_tango.tango_no = question.tango_no"
			+ " and (question.bookmark = 1 or question.bookmark = ?)"
			+ " and (question.seigo = 0 or question.seigo = ?)"
			+ " and tango.no = unit_tango.tango_no"
			+ " and question.seigo = 1 "
			+ SqlFilters.buildQuestionTypeFilter(question1, question2, question3, question4, question5, question6, question7)
			+ SqlFilters.buildHinshiFilter(hinshi1, hinshi2, hinshi3, hinshi4, hinshi5, hinshi6, hinshi7, hinshiERP);
		
		// Five placeholders in SQL order: text, level and unit numbers, then the bookmark value
		// and the seigo value.
		final String [] wordDetailsQuestionArgs = {Integer.toString(unit.getTextNo()), Integer.toString(unit.getLevelNo()),
			Integer.toString(unit.getUnitNo()), TabSplitter.toBit(f6),
			TabSplitter.toBit(!f7)
		};

		final SQLiteDatabase db = new NihongoDbHelper(context).getReadableDatabase();

		Logger.logDebug(this, sqlWhere);

		// Kept in the field rather than a local variable so cleanup can close it if reading the
		// count throws.
		cursor = db.rawQuery(sqlWhere, wordDetailsQuestionArgs);
		int count = -1;
		
		if (cursor.moveToNext()) {
			count = cursor.getInt(0);
		}

		cursor.close();
		cursor = null;
		
		return count;
	}
	
	@Override
	public ArrayList compute() {

		final ArrayList list = new ArrayList();

		final Locale locale = AppLocale.getLocale();
		final String localeStr = locale.toString();
		
		final boolean f6 = Settings.isOption6(context); //ブックマークのみ
		final boolean f7 = Settings.isOption7(context); //正解したものを除く

		final boolean question1 = Settings.isOption8(context);
		final boolean question2 = Settings.isOption9(context);
		final boolean question3 = Settings.isOptionA(context);
		final boolean question4 = Settings.isOptionB(context);
		final boolean question5 = Settings.isOptionC(context);
		final boolean question6 = Settings.isOptionD(context);
		final boolean question7 = Settings.isOptionE(context);
		
		// filter hinshi
		final boolean hinshi1 = Settings.isOptionLowerA(context);
		final boolean hinshi2 = Settings.isOptionLowerB(context);
		final boolean hinshi3 = Settings.isOptionLowerC(context);
		final boolean hinshi4 = Settings.isOptionLowerD(context);
		final boolean hinshi5 = Settings.isOptionLowerE(context);
		final boolean hinshi6 = Settings.isOptionLowerF(context);
		final boolean hinshi7 = Settings.isOptionLowerG(context);
		final boolean hinshiERP = Settings.isOptionLowerH(context);
		
		// Thirteen placeholders in SQL order: five locales for the joins in whereTango, unit
		// numbers for subquery y, then unit numbers, the bookmark value and the seigo value for
		// whereBookmarkMondai. Negating f7 means excluding correct answers binds the value for
		// false.
		final String [] wordDetailsQuestionArgs = {localeStr, localeStr, localeStr, localeStr,
			localeStr, Integer.toString(unit.getTextNo()),
			Integer.toString(unit.getLevelNo()),
			Integer.toString(unit.getUnitNo()),
			Integer.toString(unit.getTextNo()), Integer.toString(unit.getLevelNo()),
			Integer.toString(unit.getUnitNo()),
			TabSplitter.toBit(f6), TabSplitter.toBit(!f7)
		};
		
		final String order = " order by order_no";
		{
			// order_no comes from x, the unit_tango row reached through matching questions.
			// Casting to real makes 3 correct out of 4 give 0.75 instead of integer 0.
			final String askWhere = "select x.order_no as order_no, tango.no as tango_no, tango.tango as tango"
				+ ", tango.yomi1 as yomi1, tango.yomi2 as yomi2, tango.accent as accent"
				+ ", tango_yaku.yaku as yaku, hinshi1.name as hinshi1, hinshi2.name as hinshi2"
				+ ", hinshi3.name as hinshi3, tango.reibun1 as reibun1, tango.reibun2 as reibun2"
				+ ", tango.reibun3 as reibun3, reibun_yaku.yaku1 as reibun_yaku1"
				+ ", reibun_yaku.yaku2 as reibun_yaku2, reibun_yaku.yaku3 as reibun_yaku3"
				+ ", tango.jlpt_level as jlpt_level, tango.bookmark as bookmark"
				+ ", cast(y.seitousu as real) / y.mondaisu as seitouritsu, tango.oboeta as oboeta";

			final String whereTango = " from tango left join hinshi as hinshi1 on tango.hinshi1 = hinshi1.id"
				+ " and hinshi1.locale = ? left join hinshi as hinshi2 on tango.hinshi2 = hinshi2.id"
				+ " and hinshi2.locale = ? left join hinshi as hinshi3 on tango.hinshi3 = hinshi3.id"
				+ " and hinshi3.locale = ?"
				+ " left join tango_yaku on tango_yaku.tango_no = ifnull(nullif(tango.link, 0), tango.no)"
				+ " and tango_yaku.locale = ?"
				+ " left join reibun_yaku on tango.no = reibun_yaku.tango_no"
				+ " and reibun_yaku.locale = ?";
		
			// Per-word totals: mondaisu counts question rows and seitousu sums seigo, over every
			// question of the word in the unit.
			final String whereAll = 
				  " from question, unit_tango "
				+ " where unit_tango.text_no = ? and unit_tango.level_no = ? "
				+ " and unit_tango.unit_no = ? and unit_tango.tango_no = question.tango_no "
				+ " and question.question_type != 10 "
				+ " group by question.tango_no";

			final String whereAllWithoutTypeFilter = 
				  " from question, unit_tango "
				+ " where unit_tango.text_no = ? and unit_tango.level_no = ? "
				+ " and unit_tango.unit_no = ? and unit_tango.tango_no = question.tango_no "
				+ " group by question.tango_no";

			// Question rows filtered by bookmark and seigo, with the question-type and hinshi
			// filters appended after it. The outer distinct merges several matching questions of
			// one word into one row.
			final String whereBookmarkMondai =
				  " from unit_tango, tango, question "
				+ " where unit_tango.text_no = ? and unit_tango.level_no = ?"
				+ " and unit_tango.unit_no = ? "
				+ " and unit_tango.tango_no = question.tango_no "
				+ " and (question.bookmark = 1 or question.bookmark = ?) "
				+ " and (question.seigo = 0 or question.seigo =?) "
				+ " and tango.no = unit_tango.tango_no ";
			
			final String sqlWhere;

			// y is not limited by the bookmark, type or hinshi filters, so seitouritsu covers all
			// of a word's questions, while x decides which words appear. Both are inner-joined, so
			// a word needs a row in each.
			if (locale.equals(Locale.JAPANESE)) {
				// 日本語では question_type 10 の問題を集計に含めない
				sqlWhere =
					askWhere + whereTango + ", (select question.tango_no as tango_no,"
					+ " count(question.no) as mondaisu, sum(question.seigo) as seitousu "
					+ whereAll + ") as y, ("
					+ "select distinct question.tango_no as tango_no, unit_tango.order_no as order_no "
					+ whereBookmarkMondai
					+ SqlFilters.buildQuestionTypeFilter(question1, question2, question3, question4, question5, question6, question7)
					+ SqlFilters.buildHinshiFilter(hinshi1, hinshi2, hinshi3, hinshi4, hinshi5, hinshi6, hinshi7, hinshiERP)
					+ ") as x where tango.no = x.tango_no"
					+ " and tango.no = y.tango_no"
					+ order;
			}
			else {
				sqlWhere =
					askWhere + whereTango + ", (select question.tango_no as tango_no,"
					+ " count(question.no) as mondaisu, sum(question.seigo) as seitousu "
					+ whereAllWithoutTypeFilter + ") as y, ("
					+ "select distinct question.tango_no as tango_no, unit_tango.order_no as order_no "
					+ whereBookmarkMondai
					+ SqlFilters.buildQuestionTypeFilter(question1, question2, question3, question4, question5, question6, question7)
					+ SqlFilters.buildHinshiFilter(hinshi1, hinshi2, hinshi3, hinshi4, hinshi5, hinshi6, hinshi7, hinshiERP)
					+ ") as x where tango.no = x.tango_no"
					+ " and tango.no = y.tango_no"
					+ order;
			}
			
			// Runs the word query and closes its cursor before countQuestions reuses the field.
			runQuery(sqlWhere, wordDetailsQuestionArgs, list);
		}
		
		questionCount = countQuestions();
		
		return list;
	}
	
	/**
	 * Returns 0 before compute runs, and -1 when the count query returned no row.
	 */
	public int getQuestionCount() {
		return questionCount;
	}

}
