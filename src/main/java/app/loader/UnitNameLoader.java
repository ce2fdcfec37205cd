/*
 * Looks up the name of one given unit in unit_name for the current app locale, matching on text,
 * level and unit number. It stores the name on that same unit object and returns it.
 */
package app.loader;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.Locale;

import app.database.NihongoDbHelper;
import app.startup.AppLocale;
import app.study.StudyUnit;

/**
 * 1ユニット名を取得する。
 */
public class UnitNameLoader extends BackgroundTask {
	private Cursor cursor;
	private final StudyUnit unit;

	public UnitNameLoader(Context context,
						  Callback callback,
						  StudyUnit unit) {
		super(context, callback);

		this.unit = unit;
	}

	@Override
	StudyUnit compute() {
		SQLiteDatabase database = new NihongoDbHelper(context)
			.getReadableDatabase();

		Locale locale = AppLocale.getLocale();

		cursor = database.rawQuery(
					"select name from unit_name " +
					"where text_no = ? and level_no = ? and unit_no = ? " +
					"and locale = ?",
					new String[] { Integer.toString(unit.getTextNo()),
								   Integer.toString(unit.getLevelNo()),
								   Integer.toString(unit.getUnitNo()),
								   locale.toString() });

		String name;
		// Only the first matching row is used. With no row, both the name and its locale are set
		// to null, which replaces any name the unit held before.
		if (cursor.moveToNext()) {
			name = cursor.getString(cursor.getColumnIndex("name"));
			unit.setNames(name, locale.toString());
		} else {
			unit.setNames(null, null);
		}

		return unit;
	}

	@Override
	void cleanup() {
		// compute leaves the cursor open after reading, so it is closed here.
		if (cursor != null) {
			cursor.close();
			cursor = null;
		}
	}
}
