/*
 * Loads the words of one unit for listing or text search, filtered by the bookmark, memorized and
 * hinshi choices read from Settings. The mode picks which group of Settings options supplies those
 * filters, and any other mode returns an empty list without querying. compute joins a select over
 * words, translations and per-word answer statistics with the hinshi filter, an optional like
 * clause on searchText and an ordering. It then passes that SQL and its positional arguments to
 * runQuery. A Japanese locale leaves question_type 10 out of the statistics.
 */
package app.loader;

import android.content.Context;

import java.util.ArrayList;
import java.util.Locale;

import app.database.TabSplitter;
import app.startup.AppLocale;
import app.startup.Logger;
import app.startup.Settings;
import app.study.StudyUnit;

public class TangoSearchLoader extends TangoLoader {
	/**
	 * 1 or 2 selects the Settings group; any other value makes compute return an empty list.
	 */
	private final int mode;
	/**
	 * True orders results by random() instead of order_no.
	 */
	private final boolean shuffle;
	/**
	 * Null or empty means no text filter and one fewer argument.
	 */
	private final String searchText;

	public TangoSearchLoader(Context context, Callback callback, StudyUnit unit,
			int mode, boolean shuffle, String searchText) {
		super(context, callback, unit);
		this.mode = mode;
		this.shuffle = shuffle;
		this.searchText = searchText;
	}
	
	@Override
	public ArrayList compute() {
		
		final ArrayList list = new ArrayList();
		
		// 品詞コードフラグを取得
		final boolean excludeMemorized;
		final boolean bookmarkOnly;
		final boolean hinshi1;
		final boolean hinshi2;
		final boolean hinshi3;
		final boolean hinshi4;
		final boolean hinshi5;
		final boolean hinshi6;
		final boolean hinshi7;
		final boolean hinshiERP;

		switch (mode) {
		case 1:
			excludeMemorized = Settings.isOption4(context);
			bookmarkOnly = Settings.isOption5(context);
			//品詞選択チェック
			hinshi1 = Settings.isOptionJ(context);
			hinshi2 = Settings.isOptionK(context);
			hinshi3 = Settings.isOptionL(context);
			hinshi4 = Settings.isOptionM(context);
			hinshi5 = Settings.isOptionN(context);
			hinshi6 = Settings.isOptionO(context);
			hinshi7 = Settings.isOptionP(context);
			hinshiERP = Settings.isOptionQ(context);

			break;
			
		// Mode 2 reads no memorized setting, so it always keeps memorized words.
		case 2:
			bookmarkOnly = Settings.isOptionR(context);
			//品詞選択チェック
			hinshi1 = Settings.isOptionS(context);
			hinshi2 = Settings.isOptionT(context);
			hinshi3 = Settings.isOptionU(context);
			hinshi4 = Settings.isOptionV(context);
			hinshi5 = Settings.isOptionW(context);
			hinshi6 = Settings.isOptionX(context);
			hinshi7 = Settings.isOptionY(context);
			hinshiERP = Settings.isOptionZ(context);
			excludeMemorized = false;

			break;
			
		default:
			return list;
		}
		
		String askWhere = "";
		String whereEnd = "";
		String whereEnd2 = "";

		final Locale locale = AppLocale.getLocale();
		final String localeStr = locale.toString();

		// The two queries differ only in that the Japanese one drops question_type 10 from
		// subquery x, which changes the counts behind seitouritsu.
		if (locale.equals(Locale.JAPANESE)) {
			// Subquery x is inner-joined on tango.no, so only words with at least one question row
			// in the unit appear. The translation join uses tango.link when it is neither null nor
			// 0, and otherwise the word's own no. Casting to real keeps seitouritsu fractional.
			// Placeholders bind in this order: five locales, the unit numbers for x, the unit
			// numbers for the outer where, then oboeta and bookmark.
			askWhere =
				"select unit_tango.order_no as order_no, tango.no as tango_no, tango.tango as tango"
				+ ", tango.yomi1 as yomi1, tango.yomi2 as yomi2, tango.accent as accent"
				+ ", tango_yaku.yaku as yaku, hinshi1.name as hinshi1, hinshi2.name as hinshi2"
				+ ", hinshi3.name as hinshi3, tango.reibun1 as reibun1, tango.reibun2 as reibun2"
				+ ", tango.reibun3 as reibun3, reibun_yaku.yaku1 as reibun_yaku1"
				+ ", reibun_yaku.yaku2 as reibun_yaku2, reibun_yaku.yaku3 as reibun_yaku3"
				+ ", tango.jlpt_level as jlpt_level, tango.bookmark as bookmark"
				+ ", cast(x.seitousu as real) / x.mondaisu as seitouritsu, tango.oboeta as oboeta"
				+ " from tango left join hinshi as hinshi1 on tango.hinshi1 = hinshi1.id"
				+ " and hinshi1.locale = ? left join hinshi as hinshi2 on tango.hinshi2 = hinshi2.id"
				+ " and hinshi2.locale = ? left join hinshi as hinshi3 on tango.hinshi3 = hinshi3.id"
				+ " and hinshi3.locale = ?"
				+ " left join tango_yaku on tango_yaku.tango_no = ifnull(nullif(tango.link, 0), tango.no)"
				+ " and tango_yaku.locale = ?"
				+ " left join reibun_yaku on tango.no = reibun_yaku.tango_no"
				+ " and reibun_yaku.locale = ?"
				+ ", unit_tango, (select question.tango_no as tango_no, count(question.no) as mondaisu"
				+ ", sum(question.seigo) as seitousu "
				+ " from question, unit_tango "
				+ " where unit_tango.text_no = ? and unit_tango.level_no = ? "
				+ " and unit_tango.unit_no = ? and unit_tango.tango_no = question.tango_no "
				+ " and question.question_type != 10  group by question.tango_no) as x"
				+ " where tango.no = unit_tango.tango_no"
				+ " and unit_tango.text_no = ? and unit_tango.level_no = ? and unit_tango.unit_no  = ?"
				+ " and (tango.oboeta = 0 or tango.oboeta = ?)"
				+ " and (tango.bookmark = 1 or tango.bookmark = ?)"
				+ " and tango.no = x.tango_no ";
		}
		else {
			askWhere =
				"select unit_tango.order_no as order_no, tango.no as tango_no, tango.tango as tango"
				+ ", tango.yomi1 as yomi1, tango.yomi2 as yomi2, tango.accent as accent"
				+ ", tango_yaku.yaku as yaku, hinshi1.name as hinshi1, hinshi2.name as hinshi2"
				+ ", hinshi3.name as hinshi3, tango.reibun1 as reibun1, tango.reibun2 as reibun2"
				+ ", tango.reibun3 as reibun3, reibun_yaku.yaku1 as reibun_yaku1"
				+ ", reibun_yaku.yaku2 as reibun_yaku2, reibun_yaku.yaku3 as reibun_yaku3"
				+ ", tango.jlpt_level as jlpt_level, tango.bookmark as bookmark"
				+ ", cast(x.seitousu as real) / x.mondaisu as seitouritsu, tango.oboeta as oboeta"
				+ " from tango left join hinshi as hinshi1 on tango.hinshi1 = hinshi1.id"
				+ " and hinshi1.locale = ? left join hinshi as hinshi2 on tango.hinshi2 = hinshi2.id"
				+ " and hinshi2.locale = ? left join hinshi as hinshi3 on tango.hinshi3 = hinshi3.id"
				+ " and hinshi3.locale = ?"
				+ " left join tango_yaku on tango_yaku.tango_no = ifnull(nullif(tango.link, 0), tango.no)"
				+ " and tango_yaku.locale = ?"
				+ " left join reibun_yaku on tango.no = reibun_yaku.tango_no"
				+ " and reibun_yaku.locale = ?"
				+ ", unit_tango, (select question.tango_no as tango_no, count(question.no) as mondaisu"
				+ ", sum(question.seigo) as seitousu "
				+ " from question, unit_tango "
				+ " where unit_tango.text_no = ? and unit_tango.level_no = ? "
				+ " and unit_tango.unit_no = ? and unit_tango.tango_no = question.tango_no "
				+ " group by question.tango_no) as x"
				+ " where tango.no = unit_tango.tango_no"
				+ " and unit_tango.text_no = ? and unit_tango.level_no = ? and unit_tango.unit_no  = ?"
				+ " and (tango.oboeta = 0 or tango.oboeta = ?)"
				+ " and (tango.bookmark = 1 or tango.bookmark = ?)"
				+ " and tango.no = x.tango_no ";
		}

		// Appended after the fixed conditions and before the like and order clauses.
		askWhere = askWhere + SqlFilters.buildHinshiFilter(hinshi1, hinshi2, hinshi3, hinshi4, hinshi5, hinshi6, hinshi7, hinshiERP);
		
		String[] args;
		
		// 検索用のSQLを作成
		if (searchText != null && !searchText.isEmpty()) {
			// One slot more than the no-search case; the like placeholder is the last one in the
			// SQL, so it binds at index 13.
			args = new String[14];
			// Wrapping the text in % matches it anywhere; "neko" becomes "%neko%".
			args[13] = "%" + searchText + "%";
			
			// 単語・読み・訳・例文を#で連結した文字列に対して like で検索する
			if (shuffle == false) {
				// Fields are joined with '#' so a match cannot run from the end of one field into
				// the next unless the search text itself contains '#'. ifnull turns a missing
				// translation into '', because a null operand makes the whole || result null, and
				// like then matches nothing for that row.
				whereEnd = "and (tango.tango || '#' || tango.yomi1 || '#' || tango.yomi2 || '#' || ifnull(tango_yaku.yaku, '') || '#'"
					+ " || tango.reibun1_honbun || '#' || tango.reibun1_yomi || '#'"
					+ " || tango.reibun2_honbun || '#' || tango.reibun2_yomi || '#'"
					+ " || tango.reibun3_honbun || '#' || tango.reibun3_yomi || '#'"
					+ " || ifnull(reibun_yaku.yaku1, '') || '#' || ifnull(reibun_yaku.yaku2, '') || '#'"
					+ " || ifnull(reibun_yaku.yaku3, '')) like ? ";
				whereEnd2 = "order by unit_tango.order_no";
			}
			else {
				whereEnd = "and (tango.tango || '#' || tango.yomi1 || '#' || tango.yomi2 || '#' || ifnull(tango_yaku.yaku, '') || '#'"
					+ " || tango.reibun1_honbun || '#' || tango.reibun1_yomi || '#'"
					+ " || tango.reibun2_honbun || '#' || tango.reibun2_yomi || '#'"
					+ " || tango.reibun3_honbun || '#' || tango.reibun3_yomi || '#'"
					+ " || ifnull(reibun_yaku.yaku1, '') || '#' || ifnull(reibun_yaku.yaku2, '') || '#'"
					+ " || ifnull(reibun_yaku.yaku3, '')) like ? ";
				// Random order, still restricted by the like match.
				whereEnd2 = "order by random()";
			}
		
		} else {
			// 検索文字列がないとき
			args = new String[13];
			
			// Without a search, the order clause goes in whereEnd and whereEnd2 stays empty in
			// both branches.
			if (shuffle == false) {
				whereEnd = "order by unit_tango.order_no";
				whereEnd2 = "";
			}
			else {
				whereEnd = "order by random()";
			}
		}
		
		args[0] = localeStr;
		args[1] = localeStr;
		args[2] = localeStr;
		args[3] = localeStr;
		args[4] = localeStr;
		args[5] = Integer.toString(unit.getTextNo());
		args[6] = Integer.toString(unit.getLevelNo());
		args[7] = Integer.toString(unit.getUnitNo());
		args[8] = args[5];
		args[9] = args[6];
		args[10] = args[7];
		// In (tango.oboeta = 0 or tango.oboeta = ?), a bound 1 also keeps rows with oboeta 1,
		// while a bound 0 keeps only oboeta 0. The negation makes excludeMemorized the narrowing
		// case.
		args[11] = TabSplitter.toBit(!excludeMemorized); //oboeta
		// In (tango.bookmark = 1 or tango.bookmark = ?), a bound 0 also admits unbookmarked words,
		// while a bound 1 leaves only bookmarked ones.
		args[12] = TabSplitter.toBit(bookmarkOnly);
		
		String searchCommand = askWhere + whereEnd + whereEnd2;
		
		// If the query throws, the SQL and arguments below are never logged.
		runQuery(searchCommand, args, list);

		Logger.logDebug(this, searchCommand);

		for (int i = 0; i < args.length; i++) {
			Logger.logDebug(this, args[i]);
		}

		return list;
	}
}
