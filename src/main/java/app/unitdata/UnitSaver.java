/*
 * Writes one unit-table row (text, level, unit, version, locale) for a downloaded unit, inside
 * DatabaseTask's updateDatabase step.
 */
package app.unitdata;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import app.study.StudyUnit;
import app.study2.DatabaseTask;

// Records a downloaded unit (its version, for "core" or a content locale) in the unit table.
public class UnitSaver extends DatabaseTask {
    private final StudyUnit unit;
    private final String locale;

    UnitSaver(Context context, StudyUnit unit, String locale) {
        super(context);
        this.unit = unit;
        this.locale = locale;
    }

    @Override
    protected void updateDatabase(SQLiteDatabase db) {
        // With SQLite's replace, a row clashing with this one on a unique or primary key is
        // removed before the insert, so saving the same unit again under such a key keeps one row
        // with the new version.
        db.execSQL(
                "replace into " + "unit (text_no, level_no, no, version, locale) "
                        + "values " + "(?, ?, ?, ?, ?)",
                new Object[] { unit.getTextNo(), unit.getLevelNo(), unit.getUnitNo(), unit.getVersion(),
                        locale });
    }

}
