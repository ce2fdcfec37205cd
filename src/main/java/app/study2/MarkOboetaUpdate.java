/*
 * Sets the oboeta column to 1 for one tango row, chosen by number, and reports that word to
 * CloudSync as owned. This task only ever sets the flag and never clears it.
 */
package app.study2;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import app.startup.CloudSync;

public class MarkOboetaUpdate extends DatabaseTask {

    private final int itemNo;

    public MarkOboetaUpdate(Context context, int itemNo) {
        super(context);
        this.itemNo = itemNo;
    }

    @Override
    protected void updateDatabase(SQLiteDatabase db) {

        db.execSQL("update tango set oboeta = 1 where no = ?",
                new Object[]{itemNo});
        CloudSync.setTangoOwned(itemNo, true);
    }
}
