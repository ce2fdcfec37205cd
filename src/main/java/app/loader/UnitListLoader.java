/*
 * Builds the list of study units for the text and level chosen in Settings and the current app
 * locale. Each unit carries its correct-answer ratio and its unlocked state. compute runs one
 * joined query for units, names and per-unit ratios, marks units unlocked, and, when requested,
 * inserts a weak-question unit after the unit recorded as next in total_study_history. Every query
 * goes through the shared cursor field and is closed and nulled right after use, so cleanup only
 * has to close a cursor left open by an interrupted query.
 */
package app.loader;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import app.database.NihongoDbHelper;
import app.startup.AppLocale;
import app.startup.Settings;
import app.study.StudyUnit;
import util.AppUtils;

/**
 * ユニット一覧を取得する。
 */
public class UnitListLoader extends BackgroundTask {
	/**
	 * Holds whichever query is currently being read; cleanup closes it if it is still set.
	 */
	private Cursor cursor;

	/** 正答率の低い問題のグループを加えるか。 */
	private final boolean includeUnstudied;

	public UnitListLoader(Context context,
						  Callback callback,
						  boolean includeUnstudied) {
		super(context, callback);

		this.includeUnstudied = includeUnstudied;
	}

	@Override
	List compute() {
		List units = new ArrayList();

		SQLiteDatabase database = new NihongoDbHelper(context)
			.getReadableDatabase();

		Locale locale = AppLocale.getLocale();

		final String sql;
		// The Japanese variant leaves questions with question_type 10 out of the per-unit counts;
		// other locales count every question linked to the unit's words.
		if (locale.equals(Locale.JAPANESE)) {
			// Casting seitousu to real avoids integer division, so 3 correct out of 4 questions
			// gives 0.75 instead of 0. Joining on x drops any unit with no linked question.
			sql = "select unit.text_no, unit.level_no, unit.no, " +
										"unit_name.name, " +
										"unit.version," +
				  				  "cast(x.seitousu as real) / x.mondaisu as seitouritsu " +

					"from unit, unit_name, " +

					"(select unit_tango.unit_no as unit_no, count(question.no) as mondaisu, " +
					" sum(question.seigo) as seitousu" +
					" from question, unit_tango " +
					" where unit_tango.text_no = ? and unit_tango.level_no = ? " +
					" and unit_tango.tango_no = question.tango_no " +
					" and question.question_type != 10" +
					" group by unit_tango.unit_no) as x " +

					"where unit.text_no = ? and unit.level_no = ? and unit.no = x.unit_no " +
					"and unit.locale = ? " +
					"and unit_name.text_no = unit.text_no and unit_name.level_no = unit.level_no " +
					"and unit_name.unit_no = unit.no and unit_name.locale = ? order by unit.no";
		} else {
			sql = "select unit.text_no, unit.level_no, unit.no, " +
										"unit_name.name, " +
								 		"unit.version," +
					  					"cast(x.seitousu as real) / x.mondaisu as seitouritsu " +

									"from unit, unit_name, " +

									"(select unit_tango.unit_no as unit_no, count(question.no) as mondaisu, " +
									" sum(question.seigo) as seitousu" +
									" from question, unit_tango " +
									" where unit_tango.text_no = ? and unit_tango.level_no = ? " +
									" and unit_tango.tango_no = question.tango_no " +
									"group by unit_tango.unit_no) as x " +

									"where unit.text_no = ? and unit.level_no = ? and unit.no = x.unit_no " +
									"and unit.locale = ? " +
									"and unit_name.text_no = unit.text_no and unit_name.level_no = unit.level_no " +
									"and unit_name.unit_no = unit.no and unit_name.locale = ? order by unit.no";
		}

		int textNo = Settings.getPlanType(context);
		int levelNo = Settings.getPlanVariant(context);

		// The six arguments follow placeholder order: text and level for the subquery, text and
		// level for the outer where clause, then the locale for unit and for unit_name.
		cursor = database.rawQuery(
				sql,
				new String[] { Integer.toString(textNo),
							   Integer.toString(levelNo),

							   Integer.toString(textNo),
							   Integer.toString(levelNo),
							   locale.toString(),
							   locale.toString() });

		while (cursor.moveToNext()) {
			StudyUnit unit = new StudyUnit(cursor.getInt(
											cursor.getColumnIndex("text_no")),

									   	   cursor.getInt(
										   cursor.getColumnIndex("level_no")),

									   	   cursor.getInt(
										   cursor.getColumnIndex("no")),

									   	   cursor.getString(
										   cursor.getColumnIndex("name")),

									   	   locale.toString(),

										   cursor.getInt(
										   cursor.getColumnIndex("version")));

			unit.setScore(cursor.getDouble(cursor.getColumnIndex("seitouritsu")));

			units.add(unit);
		}

		cursor.close();
		cursor = null;

		// Runs before the weak unit is inserted, so the unlocked state of that extra unit is
		// whatever StudyUnit.createUnit gives it.
		applyBookmarkFlags(units);

		if (includeUnstudied) {
			addUnitIfWeak(database, locale, textNo, levelNo, units);
		}

		return units;
	}

	/**
	 * The query yields 1 when at least one question in this text and level has a summed correct
	 * ratio below 0.75 and fewer than 6 correct answers in question_history, otherwise 0. For
	 * example, a question answered 4 times with 2 correct qualifies (0.5, and 2 < 6). The middle
	 * select aggregates to a single row, and the outer filter on question_count turns a zero count
	 * into no rows. The Japanese variant again skips question_type 10.
	 */
	private String buildWeakCountQuery(Locale locale) {
		final String sql;
		if (locale.equals(Locale.JAPANESE)) {
			sql = "select count(*) from " +
					"  (select count(question_no) as question_count, " +
					"cast(seitousu as real) / mondaisu as seitouritsu from " +
					"    (select question_history.question_no as question_no, " +
					"     sum(question_history.kaitousu) as mondaisu, sum(question_history.seitousu) as seitousu " +
					"     from question_history, unit_tango " +
					"      , question " +
					"     where unit_tango.text_no = ? and unit_tango.level_no = ? and unit_tango.tango_no = question_history.tango_no " +
					"     and question_history.question_no = question.no and question.question_type != 10 " +
					"     group by question_history.question_no) " +
					"   where seitouritsu < 0.75 " +
					"      and seitousu < 6 limit 30) where question_count != 0";
		} else {
			sql = "select count(*) from " +
					"  (select count(question_no) as question_count, " +
					"cast(seitousu as real) / mondaisu as seitouritsu from " +
					"    (select question_history.question_no as question_no, " +
					"     sum(question_history.kaitousu) as mondaisu, sum(question_history.seitousu) as seitousu " +
					"     from question_history, unit_tango " +
					"     where unit_tango.text_no = ? and unit_tango.level_no = ? and unit_tango.tango_no = question_history.tango_no " +
					"     group by question_history.question_no) " +
					"   where seitouritsu < 0.75 " +
					"      and seitousu < 6 limit 30) where question_count != 0";
		}

		return sql;
	}

	/**
	 * 正答率の低い問題があれば、そのグループを次のユニットの直後に追加する。
	 */
	private void addUnitIfWeak(SQLiteDatabase database,
							   Locale locale,
							   int textNo,
							   int levelNo,
							   List units) {
		boolean weak = queryCount(database, buildWeakCountQuery(locale),
								  new String[] {
									  Integer.toString(textNo),
									  Integer.toString(levelNo)
								  }) > 0;

		if (!weak) {
			return;
		}

		// 0 when the text and level have no row in total_study_history.
		int unitNoNext = queryNextUnit(database, textNo, levelNo);

		StudyUnit weakUnit = StudyUnit.createUnit(context, textNo, levelNo);

		// 次のユニットの直後。見つからなければ追加しない。
		for (int i = 0; i < units.size(); i++) {
			// Inserting at i + 1 and then breaking stops the loop from visiting the new element.
			// With next unit 0 and no unit numbered 0, nothing is added.
			int unitNo = ((StudyUnit) units.get(i)).getUnitNo();
			if (unitNo == unitNoNext) {
				units.add(i + 1, weakUnit);
				break;
			}
		}
	}

	private int queryNextUnit(SQLiteDatabase database,
							  int textNo,
							  int levelNo) {
		// Only the first row is read, so extra rows for the same text and level are ignored.
		cursor = database.rawQuery(
			"select next_unit from total_study_history " +
			"where text_no = ? and level_no = ?",
			new String[] { Integer.toString(textNo),
						   Integer.toString(levelNo) });

		int nextUnitNo = 0;
		if (cursor.moveToNext()) {
			nextUnitNo = cursor.getInt(0);
		}

		cursor.close();
		cursor = null;

		return nextUnitNo;
	}

	private int queryCount(SQLiteDatabase database,
						   String sql,
						   String[] args) {
		// Returns column 0 of the first row, or 0 when the query yields no rows.
		cursor = database.rawQuery(sql, args);

		int count = 0;
		if (cursor.moveToNext()) {
			count = cursor.getInt(0);
		}

		cursor.close();
		cursor = null;

		return count;
	}

	/**
	 * Sets the unlocked state, not the bookmark state. Every unit is unlocked when
	 * AppUtils.isJapaneseEnabled is true; otherwise only units that StudyUnit.isAllowedUnit
	 * accepts are unlocked.
	 */
	private void applyBookmarkFlags(List units) {
		boolean japaneseEnabled = AppUtils.isJapaneseEnabled(context);
		for (int i = 0; i < units.size(); i++) {
			StudyUnit unit = (StudyUnit) units.get(i);
			unit.setUnlocked(japaneseEnabled || StudyUnit.isAllowedUnit(unit));
		}
	}

	@Override
	void cleanup() {
		if (cursor != null) {
			cursor.close();
			cursor = null;
		}
	}
}
