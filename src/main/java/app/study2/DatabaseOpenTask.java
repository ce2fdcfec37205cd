/*
 * Builds a NihongoDbHelper from the stored context and asks it for a readable database on the
 * handler's thread; the returned handle is not kept.
 */
package app.study2;

import android.content.Context;

import app.database.NihongoDbHelper;

/**
 * Opens the database and does nothing else.
 */
public class DatabaseOpenTask extends BackgroundTask {

    private final Context context;

    public DatabaseOpenTask(Context context) {
        this.context = context;
    }

    @Override
    public void performWork() {
        NihongoDbHelper dbHelper = new NihongoDbHelper(context);
        dbHelper.getReadableDatabase();
    }
}
