/*
 * Loads vocabulary rows for one StudyUnit on a background task and turns each row into a
 * VocabWord. Subclasses build the SQL and its arguments and pass them to runQuery. runQuery opens
 * the cursor into the shared field, calls readTango for each row and appends each word to the
 * caller's list. readTango reads columns by alias name, so every subclass query must alias its
 * columns to exactly the names read there. The cursor field is reset to null after each close, so
 * cleanup only ever closes a cursor that is still open.
 */
package app.loader;

import android.content.Context;
import android.database.Cursor;

import java.util.ArrayList;

import app.database.NihongoDbHelper;
import app.startup.Logger;
import app.study.StudyUnit;
import app.study.VocabWord;

public abstract class TangoLoader extends BackgroundTask {
	/**
	 * Cursor of the query in progress. readTango reads its current row, and the field is null
	 * whenever no query is open, which is the case cleanup tests for.
	 */
	Cursor cursor = null;
	/**
	 * Unit given to every word built here; subclasses bind its text, level and unit numbers into
	 * their queries.
	 */
	final StudyUnit unit;
	
	TangoLoader(Context context, Callback callback, StudyUnit unit) {
		super(context, callback);
		this.unit = unit;
	}
	
	/**
	 * Appends one word per row in cursor order, so the list keeps the query's ORDER BY. One
	 * StringBuilder serves every row, because toCircledNumbers clears it before each use.
	 */
	void runQuery(String sql, String[] args, ArrayList tangos) {
		cursor = new NihongoDbHelper(context).getReadableDatabase().rawQuery(sql, args);
			
		if (cursor != null) {
			StringBuilder stringBuilder = new StringBuilder();
			
			while (cursor.moveToNext()) {
				VocabWord tango = readTango(stringBuilder);
				tangos.add(tango);
				Logger.logDebug(this, tango.toString());
			}
	
			cursor.close();
			// Clearing the field tells cleanup that no cursor is left open.
			cursor = null;
		}
	}
	
	
	private String getStringOrEmpty(Cursor cursor, int index) {
		// null Stringは""に変換
		String str;
		if (cursor.isNull(index))
			str = "";
		else
			str = cursor.getString(index);
		
		return str;
	}
	
	public StudyUnit getUnit() {
		return unit;
	}

	/**
	 * Keeps only digits and '/' from an accent string, shifting each digit into the circled range
	 * and turning '/' into " / ". For "1/3": '1' becomes circledOne, '/' becomes " / ", and '3'
	 * (51) becomes 51 + 9312 - 49, which is circledOne + 2. The builder is cleared first, so
	 * callers may reuse it; an empty input gives an empty string.
	 */
	static String toCircledNumbers(StringBuilder stringBuilder, String str) {
		final int divider = '/';
		final int circledZero = 9450;
		final int circledOne = 9312;
		
		stringBuilder.setLength(0);
		
		for (int i = 0; i < str.length(); i++) {
			// アクセントの文字を数字から丸数字に変換
			int accentCode = str.charAt(i);
			
			switch (accentCode) {
			case '0':
				accentCode = circledZero;
				break;
				
			case '1': case '2': case '3':
			case '4': case '5': case '6':
			case '7': case '8': case '9':
				// '1' = 49, '9' = 57
				accentCode += circledOne - '1';
				break;
				
			case divider:
				stringBuilder.append(" / ");
				continue;

			default:
				// 数字と区切り以外は出力しない
				continue;
			}
			
			stringBuilder.append((char)accentCode);
		}
		
		return stringBuilder.toString();
	}
	
	/**
	 * Builds a word from the cursor's current row, so the caller must have moved the cursor onto a
	 * row first. Returns null only when no cursor is open.
	 */
	VocabWord readTango(StringBuilder stringBuilder) {
		final VocabWord word;
		
		if (cursor != null) {
			// Columns are found by alias, so the query must select tango_no and every other name
			// read below.
			final int tangoNo = cursor.getInt(cursor.getColumnIndex("tango_no"));
			final String tangoText = getStringOrEmpty(cursor, cursor.getColumnIndex("tango"));
			
			word = new VocabWord(unit, tangoNo, tangoText);
			
			String yomi1 = getStringOrEmpty(cursor, cursor.getColumnIndex("yomi1"));
			word.setYomi1(yomi1);
			
			String yomi2 = getStringOrEmpty(cursor, cursor.getColumnIndex("yomi2"));
			word.setYomi2(yomi2);
			
			// 丸数字のアクセントに変換
			String accent = getStringOrEmpty(cursor, cursor.getColumnIndex("accent"));
			accent = toCircledNumbers(stringBuilder, accent);
			word.setAccent(accent);
			
			String yaku = getStringOrEmpty(cursor, cursor.getColumnIndex("yaku"));
			word.setYaku(yaku);

			String hinshiStr = getStringOrEmpty(cursor, cursor.getColumnIndex("hinshi1"));
			word.setHinshi1(hinshiStr);
			
			hinshiStr = getStringOrEmpty(cursor, cursor.getColumnIndex("hinshi2"));
			word.setHinshi2(hinshiStr);
			
			hinshiStr = getStringOrEmpty(cursor, cursor.getColumnIndex("hinshi3"));
			word.setHinshi3(hinshiStr);
			
			String exampleSentence = getStringOrEmpty(cursor, cursor.getColumnIndex("reibun1"));
			word.setExample1(exampleSentence);

			exampleSentence = getStringOrEmpty(cursor, cursor.getColumnIndex("reibun2"));
			word.setExample2(exampleSentence);
			
			exampleSentence = getStringOrEmpty(cursor, cursor.getColumnIndex("reibun3"));
			word.setExample3(exampleSentence);
			
			exampleSentence = getStringOrEmpty(cursor, cursor.getColumnIndex("reibun_yaku1"));
			word.setExampleYaku1(exampleSentence);

			exampleSentence = getStringOrEmpty(cursor, cursor.getColumnIndex("reibun_yaku2"));
			word.setExampleYaku2(exampleSentence);
			
			exampleSentence = getStringOrEmpty(cursor, cursor.getColumnIndex("reibun_yaku3"));
			word.setExampleYaku3(exampleSentence);
			
			exampleSentence = getStringOrEmpty(cursor, cursor.getColumnIndex("jlpt_level"));
			// The stored level gets an "N" prefix: 3 becomes "N3", and a null column becomes just
			// "N".
			word.setJlptLevel("N" + exampleSentence);
			
			final int orderNo = cursor.getInt(cursor.getColumnIndex("order_no"));
			word.setOrderNo(orderNo);
			
			int bookmarkBit = cursor.getInt(cursor.getColumnIndex("bookmark"));
			word.setBookmarked(SqlFilters.isNonZero(bookmarkBit));
			
			// Ratio of correct answers to questions, computed in the query; for example 3 correct
			// out of 4 gives 0.75.
			final double estimatedMastery = cursor.getDouble(cursor.getColumnIndex("seitouritsu"));
			word.setSeitouritsu(estimatedMastery);
			
			int oboetaFlag = cursor.getInt(cursor.getColumnIndex("oboeta"));
			word.setSeigo(SqlFilters.isNonZero(oboetaFlag));
		}
		else
			word = null;
		
		return word;
	}
	
	@Override
	void cleanup() {
		if (cursor != null) {
			cursor.close();
			cursor = null;
		}
	}
}
