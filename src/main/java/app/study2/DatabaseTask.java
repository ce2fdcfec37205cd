/*
 * Base for write tasks. When the scheduled work runs on the handler's thread, a new
 * NihongoDbHelper opens a writable database and passes it to the subclass's updateDatabase, which
 * does all of the SQL.
 */
package app.study2;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import app.database.NihongoDbHelper;

/**
 * A database operation that runs in the background.
 */
public abstract class DatabaseTask extends BackgroundTask {

    private final Context context;

    protected DatabaseTask(Context context) {
        this.context = context;
    }

    @Override
    protected void performWork() {
        NihongoDbHelper dbHelper = new NihongoDbHelper(context);
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        updateDatabase(db);
    }

    /**
     * Updates the database.
     */
    protected abstract void updateDatabase(SQLiteDatabase db);

}
