/*
 * Copies the bookmark, oboeta and seigo flags and the three history tables into nested maps inside
 * the caller's map, under a version entry "v" and a root "db". Each flag set becomes a map from
 * encoded row number to TRUE. Each history table becomes two levels of maps keyed by encoded
 * values, built from rows sorted so that equal keys arrive together. Any exception stops the walk
 * and sets failed and error, but the possibly half-filled map is still returned, so callers must
 * check hasFailed first.
 */
package app.loader;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.HashMap;
import java.util.Map;

import app.convert.ValueConverter;
import app.database.NihongoDbHelper;

/**
 * ブックマークと学習履歴を Map に読み出す。
 */
@SuppressWarnings("unchecked")
public class HistoryReader extends BackgroundTask {
	private final Map data;
	private boolean failed;
	private Exception error;

	public HistoryReader(Context context, Callback callback, Map data) {
		super(context, callback);

		this.data = data;
		failed = false;
	}

	@Override
	Map compute() {
		try {
			SQLiteDatabase database = new NihongoDbHelper(context)
				.getReadableDatabase();

			// The short keys used below (t, q, b, o, s, tsh, sh, qh) are the ones HistoryWriter
			// looks up, so renaming any of them breaks restore.
			Map root = new HashMap();
			data.put("v", "1");
			data.put("db", root);

			Map tango = new HashMap();
			root.put("t", tango);

			Map bookmarks = new HashMap();
			tango.put("b", bookmarks);
			collectIds(database,
					   "select no from tango where bookmark = 1", bookmarks);

			Map oboeta = new HashMap();
			tango.put("o", oboeta);
			collectIds(database,
					   "select no from tango where oboeta = 1", oboeta);

			Map questions = new HashMap();
			root.put("q", questions);

			bookmarks = new HashMap();
			questions.put("b", bookmarks);
			collectIds(database,
					   "select no from question where bookmark = 1", bookmarks);

			Map correct = new HashMap();
			questions.put("s", correct);
			collectIds(database,
					   "select no from question where seigo = 1", correct);

			Map totalHistory = new HashMap();
			root.put("tsh", totalHistory);
			readTotalStudyHistory(database, totalHistory);

			Map studyHistory = new HashMap();
			root.put("sh", studyHistory);
			readStudyHistory(database, studyHistory);

			Map questionHistory = new HashMap();
			root.put("qh", questionHistory);
			readQuestionHistory(database, questionHistory);
		} catch (Exception e) {
			failed = true;
			error = e;
		}

		return data;
	}

	/**
	 * Each row's "no" is encoded with ValueConverter.encodeInt and becomes a key mapped to TRUE.
	 * Duplicate numbers collapse into one key, and an empty result leaves the map empty.
	 */
	private void collectIds(SQLiteDatabase database,
							String sql,
							Map ids) {
		Cursor cursor = database.rawQuery(sql, null);

		while (cursor.moveToNext()) {
			ids.put(ValueConverter.encodeInt(cursor.getInt(cursor.getColumnIndex("no"))),
					Boolean.TRUE);
		}

		cursor.close();
	}

	private void readTotalStudyHistory(SQLiteDatabase database, Map history) {
		Cursor cursor = database.rawQuery(
				"select text_no, level_no, study_time, next_unit from total_study_history order by text_no, level_no",
				null);

		String textNo;
		String levelNo;
		long studyTime;
		String nextUnit;

		// head is the map for the current text number and text is the map for its current level.
		// Both are replaced only when the sorted key changes.
		Map head = null;
		Map text = null;

		String lastText = null;
		String lastLevel = null;

		while (cursor.moveToNext()) {
			textNo = ValueConverter.encodeInt(cursor.getInt(cursor.getColumnIndex("text_no")));
			levelNo = ValueConverter.encodeInt(cursor.getInt(cursor.getColumnIndex("level_no")));
			studyTime = cursor.getLong(cursor.getColumnIndex("study_time"));
			nextUnit = ValueConverter.encodeInt(cursor.getInt(cursor.getColumnIndex("next_unit")));

			// Depends on the order by clause. Rows (1,1), (1,2), (2,1) give text 1 holding levels
			// 1 and 2, then a fresh map for text 2. A second row with the same text and level
			// overwrites s and n with the later values.
			if (!textNo.equals(lastText)) {
				head = new HashMap();
				history.put(textNo, head);
				text = new HashMap();
				head.put(levelNo, text);
				lastText = textNo;
				lastLevel = levelNo;
			} else if (!levelNo.equals(lastLevel)) {
				text = new HashMap();
				head.put(levelNo, text);
				lastLevel = levelNo;
			}

			// study_time is kept as a raw Long, while next_unit is kept as an encoded string.
			text.put("s", studyTime);
			text.put("n", nextUnit);
		}

		cursor.close();
	}

	private void readStudyHistory(SQLiteDatabase database, Map history) {
		Cursor cursor = database.rawQuery(
				"select date, info_type, info1, info2 from study_history order by date, info_type, info1",
				null);

		String date;
		String type;
		String info;
		long value;

		Map head = null;
		Map level = null;

		String lastDate = null;
		String lastType = null;

		while (cursor.moveToNext()) {
			date = ValueConverter.encodeKey(cursor.getString(cursor.getColumnIndex("date")));
			type = ValueConverter.encodeInt(cursor.getInt(cursor.getColumnIndex("info_type")));
			info = cursor.getString(cursor.getColumnIndex("info1"));
			value = cursor.getLong(cursor.getColumnIndex("info2"));

			if (!date.equals(lastDate)) {
				head = new HashMap();
				history.put(date, head);
				level = new HashMap();
				head.put(type, level);
				lastDate = date;
				lastType = type;
			} else if (!type.equals(lastType)) {
				level = new HashMap();
				head.put(type, level);
				lastType = type;
			}

			// For types encoded as "B" or "L", info2 is kept as a Long. Every other type stores it
			// as an encoded string, so readers of this map must branch on the type the same way.
			if (type.equals("B") || type.equals("L"))
				level.put(info, Long.valueOf(value));
			else
				level.put(info, ValueConverter.encodeLong(value));
		}

		cursor.close();
	}

	private void readQuestionHistory(SQLiteDatabase database, Map history) {
		Cursor cursor = database.rawQuery(
				"select date, question_no, tango_no, kaitousu, seitousu from question_history order by date, question_no",
				null);

		String date;
		String questionNo;
		String tangoNo;
		String kaitousu;
		String seitousu;

		Map head = null;
		Map day = null;

		String lastDate = null;
		String lastQuestion = null;

		// Grouped by encoded date, then by encoded question number. A repeated date and question
		// pair keeps only the last row's t, k and s.
		while (cursor.moveToNext()) {
			date = ValueConverter.encodeKey(cursor.getString(cursor.getColumnIndex("date")));
			questionNo = ValueConverter.encodeInt(cursor.getInt(cursor.getColumnIndex("question_no")));
			tangoNo = ValueConverter.encodeInt(cursor.getInt(cursor.getColumnIndex("tango_no")));
			kaitousu = ValueConverter.encodeInt(cursor.getInt(cursor.getColumnIndex("kaitousu")));
			seitousu = ValueConverter.encodeInt(cursor.getInt(cursor.getColumnIndex("seitousu")));

			if (!date.equals(lastDate)) {
				head = new HashMap();
				history.put(date, head);
				day = new HashMap();
				head.put(questionNo, day);
				lastDate = date;
				lastQuestion = questionNo;
			} else if (!questionNo.equals(lastQuestion)) {
				day = new HashMap();
				head.put(questionNo, day);
				lastQuestion = questionNo;
			}

			day.put("t", tangoNo);
			day.put("k", kaitousu);
			day.put("s", seitousu);
		}

		cursor.close();
	}

	@Override
	void cleanup() {
	}

	/**
	 * True once compute has caught an exception; the data map may then hold only the sections
	 * filled before the failure.
	 */
	public boolean hasFailed() {
		return failed;
	}

	public Exception getError() {
		return error;
	}
}
