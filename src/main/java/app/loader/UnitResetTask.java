/*
 * Resets one study unit. On a writable database it sets oboeta to 0 for every word linked to the
 * unit's text, level and unit numbers, then reads the same word numbers again and passes each to
 * CloudSync.setTangoOwned with false; compute returns true.
 */
package app.loader;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import app.database.NihongoDbHelper;
import app.startup.CloudSync;
import app.study.StudyUnit;

public class UnitResetTask extends BackgroundTask
{

    /**
     * Unlike the other loaders, the study unit comes before the callback in the argument list.
     */
    public UnitResetTask(Context context, StudyUnit studyunit, Callback callback)
    {
        super(context, callback);
        unitKey = studyunit;
    }

    /**
     * Nothing to release here because compute closes its own local cursor.
     */
    @Override
    void cleanup()
    {
    }

    @Override
    public Boolean compute()
    {
        NihongoDbHelper nihongodbhelper = new NihongoDbHelper(context);
        SQLiteDatabase sqlitedatabase = nihongodbhelper.getWritableDatabase();
        String[] astring = new String[3];
        String string1 = Integer.toString(unitKey.getTextNo());
        astring[0] = string1;
        String string2 = Integer.toString(unitKey.getLevelNo());
        astring[1] = string2;
        String string3 = Integer.toString(unitKey.getUnitNo());
        astring[2] = string3;
        sqlitedatabase.execSQL("update tango set oboeta = 0 where tango.no in   (select tango_no from unit_tango    where text_no = ? and level_no = ? and unit_no  = ?)", astring);
        Cursor cursor1 = sqlitedatabase.rawQuery("select tango_no from unit_tango where text_no = ? and level_no = ? and unit_no  = ?", astring);
        while(cursor1.moveToNext())
        {
            int columnIndex = cursor1.getColumnIndex("tango_no");
            int i = cursor1.getInt(columnIndex);
            CloudSync.setTangoOwned(i, false);
        }
        cursor1.close();
        return Boolean.valueOf(true);
    }

    private final StudyUnit unitKey;
}
