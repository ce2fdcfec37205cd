package app.database;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertThrows;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** How the unit-data import (ZipImportTask) splits a tab-separated line into its fields. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class TabSplitterTest {

    @Test
    public void keepsEmptyFieldsAndRefusesAShortLine() {
        // Empty fields between tabs are kept, and so is a trailing empty field.
        assertArrayEquals(new String[] {"a", "", "c", ""}, TabSplitter.split("a\t\tc\t"));
        // splitFields stops at the asked count, so the fourth field is dropped.
        assertArrayEquals(new String[] {"1", "x", ""}, TabSplitter.splitFields("1\tx\t\tignored", 3));
        // a line with fewer fields than the table's columns is not padded: the import of that entry fails
        assertThrows(StringIndexOutOfBoundsException.class, () -> TabSplitter.splitFields("1\tx", 4));
    }
}
