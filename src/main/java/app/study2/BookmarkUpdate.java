/*
 * Writes one word item's bookmark flag to either the tango or the question table on the background
 * handler, then sends the same flag to CloudSync. The constructor picks the table once from the
 * item's runtime type: a VocabWord goes to tango and any other WordItem goes to question. The
 * item's number and flag are copied at construction, so later changes to the item do not reach an
 * update that is already scheduled.
 */
package app.study2;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import app.database.TabSplitter;
import app.startup.CloudSync;
import app.study.VocabWord;
import app.study.WordItem;

public class BookmarkUpdate extends DatabaseTask {

    private final int itemNo;
    private final boolean bookmarked;
    private final String sql;
    private final boolean isTango;

    public BookmarkUpdate(Context context, WordItem wordItem) {
        super(context);
        itemNo = wordItem.getItemNo();
        bookmarked = wordItem.isBookmarked();
        boolean tango;
        if (wordItem instanceof VocabWord) {
            tango = true;
            sql = "update tango set bookmark = ? where no = ?";
        } else {
            tango = false;
            sql = "update question set bookmark = ? where no = ?";
        }
        isTango = tango;
    }

    @Override
    protected void updateDatabase(SQLiteDatabase db) {

        db.execSQL(sql,
                new Object[]
                        {TabSplitter.toBit(bookmarked), itemNo});
        if (isTango) {
            CloudSync.setTangoBookmark(itemNo, bookmarked);
        } else {
            CloudSync.setQuizBookmark(itemNo, bookmarked);
        }
    }
}
