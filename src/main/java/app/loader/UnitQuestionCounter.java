/*
 * Counts the tango rows in one unit that pass the oboeta, bookmark and option filters held in
 * Settings. Returns -1 when no unit was given.
 */
package app.loader;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import app.database.NihongoDbHelper;
import app.database.TabSplitter;
import app.startup.Settings;
import app.study.StudyUnit;

/**
 * ユニット中の問題数を得る。
 */
public class UnitQuestionCounter extends BackgroundTask {
	private final StudyUnit unit;  // null ok.
	private Cursor cursor;

	public UnitQuestionCounter(Context context, Callback callback, StudyUnit unit) {
		super(context, callback);

		this.unit = unit;
	}

	@Override
	public Integer compute() {
		// -1 separates "no unit" from a unit whose filters match nothing, which returns 0.
		if (unit == null)
			return Integer.valueOf(-1);

		boolean excludeOboeta = Settings.isOption4(context),
				bookmarkOnly = Settings.isOption5(context),
				com_ = Settings.isOptionJ(context),
				adv = Settings.isOptionK(context),
				sen = Settings.isOptionL(context),
				spe = Settings.isOptionM(context),
				star = Settings.isOptionN(context),
				dou = Settings.isOptionO(context),
				jikan = Settings.isOptionP(context),
				kango = Settings.isOptionQ(context);

		SQLiteDatabase database = new NihongoDbHelper(context)
			.getReadableDatabase();

		// The two or-tests act as switches. The oboeta test always admits 0 and also admits
		// whatever TabSplitter.toBit(!excludeOboeta) yields. The bookmark test always admits 1 and
		// also admits toBit(bookmarkOnly). The SqlFilters fragment built from the other eight
		// flags is appended right after them.
		cursor = database.rawQuery(
				"select count(*) from unit_tango, tango " +
				"where unit_tango.text_no = ? " +
				"and unit_tango.level_no = ? " +
				"and unit_tango.unit_no  = ? " +
				"and unit_tango.tango_no = tango.no " +
				"and (tango.oboeta = 0 or tango.oboeta = ?) " +
				"and (tango.bookmark = 1 or tango.bookmark = ?) " +
				SqlFilters.buildHinshiFilter(com_, adv, sen, spe, star,
											 dou, jikan, kango),
				new String[] { Integer.toString(unit.getTextNo()),
							   Integer.toString(unit.getLevelNo()),
							   Integer.toString(unit.getUnitNo()),
							   TabSplitter.toBit(!excludeOboeta),
							   TabSplitter.toBit(bookmarkOnly) });

		int count = 0;
		// The cursor stays open in the field after compute returns; cleanup closes it.
		if (cursor.moveToNext()) {
			count = cursor.getInt(0);
		}

		return Integer.valueOf(count);
	}

	@Override
	void cleanup() {
		if (cursor != null) {
			cursor.close();
			cursor = null;
		}
	}
}
