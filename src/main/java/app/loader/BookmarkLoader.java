/*
 * Looks up the bookmark state of a fixed set of words. The constructor copies each word number
 * from the given VocabWord list, and compute, run through BackgroundTask, queries tango for those
 * numbers and returns (number, bookmarked) pairs. Cleanup closes the cursor left in the field.
 */
package app.loader;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import androidx.core.util.Pair;

import app.database.NihongoDbHelper;
import app.study.VocabWord;

import java.util.ArrayList;
import java.util.List;

public class BookmarkLoader extends BackgroundTask
{
    public BookmarkLoader(Context context, Callback callback, List list)
    {
        super(context, callback);
        int len = list.size();
        numbers = new int[len];
        int val = 0;
        while(val < len)
        {
            // Every list element must be a VocabWord or the cast throws.
            int no = ((VocabWord)list.get(val)).getWordNo();
            numbers[val] = no;
            val++;
        }
    }

    @Override
    void cleanup()
    {
        if(cursor != null)
        {
            cursor.close();
            cursor = null;
        }
    }

    @Override
    public List compute()
    {
        List list0 = new ArrayList();
        // An empty list returns at once, which also avoids building an invalid "in ()" clause.
        if(numbers.length == 0)
        {
            return list0;
        }
        NihongoDbHelper nihongodbhelper = new NihongoDbHelper(context);
        SQLiteDatabase sqlitedatabase = nihongodbhelper.getReadableDatabase();
        StringBuilder stringbuilder = new StringBuilder();
        stringbuilder.append("select no, bookmark from tango where no in (");
        // Numbers are joined with commas, so [3, 7, 9] yields "... where no in (3,7,9)"; rows come
        // back only for numbers that exist, in the database's order.
        stringbuilder.append(numbers[0]);
        for(int i = 1; i < numbers.length; i++)
        {
            stringbuilder.append(',');
            stringbuilder.append(numbers[i]);
        }
        stringbuilder.append(')');
        cursor = sqlitedatabase.rawQuery(stringbuilder.toString(), null);
        while(cursor.moveToNext())
        {
            int no = cursor.getInt(cursor.getColumnIndex("no"));
            boolean bookmark = SqlFilters.isNonZero(cursor.getInt(cursor.getColumnIndex("bookmark")));
            list0.add(new Pair(no, bookmark));
        }
        return list0;
    }

    private Cursor cursor;
    private final int[] numbers;
}
