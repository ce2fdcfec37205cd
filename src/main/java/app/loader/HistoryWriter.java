/*
 * Rebuilds the bookmark, oboeta and seigo flags and the three history tables from nested maps that
 * use the same keys HistoryReader writes under "db". compute first wipes the flags and the history
 * tables, then replays each section present in the map as update or insert statements, all inside
 * one transaction. A null map or a missing section leaves that part cleared. Any exception, such
 * as a cast failing on an unexpected value type, rolls back the whole transaction including the
 * wipe, and the exception propagates.
 */
package app.loader;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import java.util.Map;
import java.util.Set;

import app.convert.ValueConverter;
import app.database.NihongoDbHelper;
import app.database.TabSplitter;

/**
 * Map からブックマークと学習履歴を書き戻す。
 */
@SuppressWarnings("unchecked")
public class HistoryWriter extends BackgroundTask {
	private final Map data;

	public HistoryWriter(Context context, Callback callback, Map data) {
		super(context, callback);

		this.data = data;
	}

	@Override
	Boolean compute() {
		SQLiteDatabase database = new NihongoDbHelper(context)
			.getWritableDatabase();

		try {
			database.beginTransaction();

			// 更新前に消す。
			database.execSQL("update tango set bookmark = 0, oboeta = 0");
			database.execSQL("update question set bookmark = 0, seigo = 0");
			database.execSQL("delete from total_study_history");
			database.execSQL("delete from study_history");
			database.execSQL("delete from question_history");

			// A null data map still commits, leaving every flag cleared and the history tables
			// empty, the same end state BookmarkReset produces.
			if (data != null) {
				Map tango = (Map) data.get("t");
				if (tango != null) {
					restoreFlags(database,
								 "b",
								 "update tango set bookmark = ? where no = ?",
								 tango);
					restoreFlags(database,
								 "o",
								 "update tango set oboeta = ? where no = ?",
								 tango);
				}

				Map questions = (Map) data.get("q");
				if (questions != null) {
					restoreFlags(database,
								 "b",
								 "update question set bookmark = ? where no = ?",
								 questions);

					restoreFlags(database,
								 "s",
								 "update question set seigo = ? where no = ?",
								 questions);
				}

				Map totalHistory = (Map) data.get("tsh");
				if (totalHistory != null)
					restoreTotalStudyHistory(database, totalHistory);

				Map studyHistory = (Map) data.get("sh");
				if (studyHistory != null)
					restoreStudyHistory(database, studyHistory);

				Map questionHistory = (Map) data.get("qh");
				if (questionHistory != null)
					restoreQuestionHistory(database, questionHistory);
			}

			database.setTransactionSuccessful();
		} finally {
			database.endTransaction();
		}

		return Boolean.TRUE;
	}

	/**
	 * Looks up one flag submap, such as "b", inside the tango or question section. Each key is an
	 * encoded row number, decoded for the where clause. Each Boolean value, true or false, is
	 * written through TabSplitter.toBit, and null values are skipped. Rows that are not named keep
	 * the 0 set by the wipe.
	 */
	private void restoreFlags(SQLiteDatabase database,
							  String flag,
							  String sql,
							  Map data) {
		Map value = (Map) data.get(flag);
		if (value == null)
			return;

		Set keys = value.keySet();
		// The same array is reused for every statement, and both slots are reassigned before each
		// execSQL.
		Object[] args = new Object[2];
		for (Object x : keys) {
			String no = (String) x;

			Boolean b = (Boolean) value.get(no);
			if (b == null)
				continue;

			args[0] = TabSplitter.toBit(b.booleanValue());
			args[1] = ValueConverter.decodeInt(no);
			database.execSQL(sql, args);
		}
	}

	private void restoreTotalStudyHistory(SQLiteDatabase database,
										  Map history) {
		Set heads = history.keySet();
		Object[] args = new Object[4];
		for (Object x : heads) {
			String textNo = (String) x;
			args[0] = ValueConverter.decodeInt(textNo);

			Map levels = (Map) history.get(textNo);
			if (levels == null)
				continue;

			Set keys = levels.keySet();
			for (Object y : keys) {
				String levelNo = (String) y;
				args[1] = ValueConverter.decodeInt(levelNo);

				Map data = (Map) levels.get(levelNo);
				if (data == null)
					continue;

				// s is bound as whatever object the map holds (a Long when the map came from
				// HistoryReader). n must be an encoded string for decodeInt.
				args[2] = data.get("s");
				args[3] = ValueConverter.decodeInt((String) data.get("n"));
				database.execSQL("insert into total_study_history (text_no, level_no, study_time, next_unit) values (?, ?, ?, ?)",
								 args);
			}
		}
	}

	// date, info_type, info1, info2
	private void restoreStudyHistory(SQLiteDatabase database,
									 Map history) {
		Set days = history.keySet();
		Object[] args = new Object[4];
		for (Object x : days) {
			String date = (String) x;
			// The date key is decoded to an int and bound as its decimal string;
			// restoreQuestionHistory does the same.
			args[0] = Integer.toString(ValueConverter.decodeInt(date));
			Map dayInfo = (Map) history.get(date);
			if (dayInfo == null)
				continue;

			Set keys = dayInfo.keySet();
			for (Object y : keys) {
				String type = (String) y;
				args[1] = ValueConverter.decodeInt(type);

				Map typeInfo = (Map) dayInfo.get(type);
				if (typeInfo == null)
					continue;

				Set info1s = typeInfo.keySet();
				for (Object z : info1s) {
					String info1 = (String) z;
					args[2] = info1;

					// Switches on the still-encoded type key. B and L values are bound exactly as
					// stored, while C, D and M values are decoded from strings.
					switch (type) {
						// info2 は数値のまま入っている。
						case "B":
						case "L":
							args[3] = typeInfo.get(info1);
							break;
						case "C":
						case "D":
						case "M":
							args[3] = ValueConverter.decodeInt((String) typeInfo.get(info1));
							break;
						default:
							break;
					}

					database.execSQL("insert into study_history (date, info_type, info1, info2) values (?, ?, ?, ?)",
										 args);
				}
			}
		}
	}

	// date, question_no, tango_no, kaitousu, seitousu
	private void restoreQuestionHistory(SQLiteDatabase database, Map history) {
		Set days = history.keySet();
		Object[] args = new Object[5];
		for (Object x : days) {
			String date = (String) x;
			args[0] = Integer.toString(ValueConverter.decodeInt(date));
			Map dayInfo = (Map) history.get(date);
			if (dayInfo == null)
				continue;

			Set questions = dayInfo.keySet();
			for (Object y : questions) {
				String questionNo = (String) y;
				args[1] = ValueConverter.decodeInt(questionNo);

				Map info = (Map) dayInfo.get(questionNo);
				if (info == null)
					continue;

				// t, k and s are the encoded word number, kaitousu and seitousu written by
				// HistoryReader's question-history reader.
				args[2] = ValueConverter.decodeInt((String) info.get("t"));
				args[3] = ValueConverter.decodeInt((String) info.get("k"));
				args[4] = ValueConverter.decodeInt((String) info.get("s"));
				database.execSQL("insert into question_history (date, question_no, tango_no, kaitousu, seitousu) values (?, ?, ?, ?, ?)",
								 args);
			}
		}
	}

	@Override
	void cleanup() {
	}
}
