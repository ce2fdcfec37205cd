/*
 * Clears the bookmark, oboeta and seigo flags on every tango and question row and deletes all rows
 * of the three history tables, then reports TRUE.
 */
package app.loader;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import app.database.NihongoDbHelper;

/**
 * ブックマークをすべて消す。
 * 統計も0に戻す。
 */
public class BookmarkReset extends BackgroundTask {
	public BookmarkReset(Context context, Callback callback) {
		super(context, callback);
	}

	@Override
	Boolean compute() {
		SQLiteDatabase database = new NihongoDbHelper(context)
			.getWritableDatabase();

		try {
			// All five statements share one transaction. If any of them throws, endTransaction
			// runs without setTransactionSuccessful, so the earlier statements roll back and the
			// exception propagates instead of TRUE being returned.
			database.beginTransaction();

			database.execSQL("update tango set bookmark = 0, oboeta = 0");
			database.execSQL("update question set bookmark = 0, seigo = 0");
			database.execSQL("delete from total_study_history");
			database.execSQL("delete from study_history");
			database.execSQL("delete from question_history");

			database.setTransactionSuccessful();
		} finally {
			database.endTransaction();
		}

		return Boolean.TRUE;
	}

	@Override
	void cleanup() {
	}
}
