/*
 * Imports tab-separated table data from a zip stream into the local database within one
 * transaction. The entry name, stripped of its directory and .txt suffix, picks the target table.
 * The first line of each entry is a column header, and each later line becomes one row. For tango
 * and question, a left join keeps the existing learning flags. Four other tables use a replace
 * statement built from the header. The outcome goes into ImportResult, and the task notifies on it
 * when finished.
 */
package app.unitdata;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import app.database.NihongoDbHelper;
import app.database.TabSplitter;
import app.startup.Logger;
import app.study2.BackgroundTask;

public class ZipImportTask extends BackgroundTask {
    private final Context context;
    private final ImportResult result;
    private final InputStream input;
    /**
     * Shared buffer, cleared at the start of each buildInsertSql call.
     */
    private final StringBuilder sql = new StringBuilder();

    public ZipImportTask(Context context, ImportResult result, InputStream input) {
        this.context = context;
        this.result = result;
        this.input = input;
    }
    
    public static class ImportResult {
        public boolean succeeded;
        public Exception error;
    }
    
    /**
     * Works in place: strips one pair of surrounding double quotes and turns doubled inner quotes
     * into single ones. Example: the cell "a""b" becomes a"b. A cell shorter than two characters,
     * or not quoted at both ends, is left unchanged.
     */
    private void unquoteCells(String[] cells) {
        for (int i = 0; i < cells.length; i++) {
            String string = cells[i];
            int last = string.length() - 1;
            if (last < 1 || string.charAt(0) != '"' || string.charAt(last) != '"') {
                continue;
            }
            String unquoted = string.substring(1, last);
            unquoted = unquoted.replaceAll("\"\"", "\"");
            cells[i] = unquoted;
            Logger.logDebug("replace test", string + " -> " + cells[i]);
        }
    }


    /**
     * Example: data/tango.txt becomes tango. A name without .txt keeps all of its text after the
     * last slash.
     */
    private String tableNameOf(String entryName) {
        String tableName = entryName;
        if (tableName.endsWith(".txt")) {
            tableName = tableName.substring(0, tableName.length() - 4);
        }
        int slash = tableName.lastIndexOf('/');
        if (slash != -1) {
            ++slash;
            tableName = tableName.substring(slash);
        }
        return tableName;
    }

    /**
     * Wraps a header name in double quotes and doubles any inner quote, so the name is used
     * exactly as written as an SQL column name.
     */
    private static String quoteIdentifier(String name) {
        return "\"" + name.replace("\"", "\"\"") + "\"";
    }

    /**
     * The first length cells of the header become the column list, with one placeholder per
     * column. Example: length 3 with header cells a, b, c gives replace into tango_yaku("a", "b",
     * "c") values (?, ?, ?). The split header needs at least length cells.
     */
    private String buildInsertSql(String table, String line, int length) {
        sql.setLength(0);
        String[] cells = TabSplitter.split(line);
        unquoteCells(cells);
        sql.append("replace into ");
        sql.append(table);
        sql.append("(");
        sql.append(quoteIdentifier(cells[0]));
        for (int j = 1; j < length; ++j) {
            sql.append(", ");
            sql.append(quoteIdentifier(cells[j]));
        }
        sql.append(") values (?");
        for (int j = 1; j < length; ++j) {
            sql.append(", ?");
        }
        sql.append(")");
        return sql.toString();
    }
    
    
    /**
     * Reads one entry: the header line, then data rows until the entry ends. The table name fixes
     * the column count and the statement. An unknown table is logged and its lines are left
     * unread.
     */
    private void importTable(String table, BufferedReader reader, SQLiteDatabase db) throws IOException {
        String line = null;
        SQLiteStatement stmt = null;
        try {
            
            line = reader.readLine();
            
            // An empty entry imports nothing.
            if (line == null) {
                Logger.logDebug(this, "columns == null");
                return;
            }
            
            Logger.logDebug(this, "columns:" + line);
            
            int splitCount = 0;
            String sql = null;
            
            switch (table) {
            case "tango": {
                // Each row binds 19 values. oboeta and bookmark come from the existing row with
                // the same no, or default to zero, so importing again keeps them.
                splitCount = 19;
                sql = "replace into tango "
                        + "(no, tango, yomi1, yomi2, accent, hinshi1, hinshi2, hinshi3, "
                        + "reibun1, reibun1_honbun, reibun1_yomi, "
                        + "reibun2, reibun2_honbun, reibun2_yomi, "
                        + "reibun3, reibun3_honbun, reibun3_yomi, "
                        + "jlpt_level, oboeta, bookmark, link) "
                        + "select "
                        + " x.no, x.tango, x.yomi1, x.yomi2, x.accent, x.hinshi1, "
                        + "x.hinshi2, x.hinshi3, "
                        + "x.reibun1, x.reibun1_honbun, x.reibun1_yomi, "
                        + "x.reibun2, x.reibun2_honbun, x.reibun2_yomi, "
                        + "x.reibun3, x.reibun3_honbun, x.reibun3_yomi, "
                        + "x.jlpt_level, ifnull(tango.oboeta, 0), ifnull(tango.bookmark, 0), "
                        + "x.link "
                        + "from "
                        + "(select ? as no, ? as tango, ? as yomi1, ? as yomi2, ? as accent, "
                        + "? as hinshi1, ? as hinshi2, ? as hinshi3, "
                        + "? as reibun1, ? as reibun1_honbun, ? as reibun1_yomi, "
                        + "? as reibun2, ? as reibun2_honbun, ? as reibun2_yomi, "
                        + "? as reibun3, ? as reibun3_honbun, ? as reibun3_yomi, "
                        + "? as jlpt_level, ? as link) as x left join tango "
                        + "on x.no = tango.no";
                break;
            }
            case "question": {
                // Each row binds 13 values. seigo and bookmark carry over from any existing
                // question with the same no, otherwise zero.
                splitCount = 13;
                sql = "replace into question "
                        + "(no, tango_no, question_type, question, answer, "
                        + "choice1, choice2, choice3, choice4, choice5, choice6, choice7, choice8,"
                        + " seigo, bookmark) "
                        + "select "
                        + "x.no, x.tango_no, x.question_type, x.question, x.answer, "
                        + "x.choice1, x.choice2, x.choice3, x.choice4, x.choice5, x.choice6,"
                        + " x.choice7, x.choice8, "
                        + "ifnull(question.seigo, 0), ifnull(question.bookmark, 0) "
                        + "from "
                        + "(select ? as no, ? as tango_no, ? as question_type, "
                        + "? as question, ? as answer, ? as choice1, "
                        + "? as choice2, ? as choice3, ? as choice4, ? as choice5, "
                        + "? as choice6, ? as choice7, ? as choice8)"
                        + " as x left join question on x.no = question.no";
                break;
            }
            case "unit_tango":
            case "reibun_yaku":
            case "unit_name": {
                // These tables take their column names from the header, five columns each.
                splitCount = 5;
                sql = buildInsertSql(table, line, splitCount);
                break;
            }
            case "tango_yaku": {
                splitCount = 3;
                sql = buildInsertSql(table, line, splitCount);
                break;
            }
            default: {
                Logger.logError(this, "Unknown table:" + table);
                return;
            }
            }

            Logger.logDebug(this, "SQL:" + sql);
            stmt = db.compileStatement(sql);
            line = reader.readLine();

            long time = System.currentTimeMillis();
            while (line != null) {
                // Each row is split using the table's column count, to match the statement's
                // placeholders.
                String[] cells = TabSplitter.splitFields(line, splitCount);
                unquoteCells(cells);
                // Every value binds as a string, so SQLite column affinity decides the type it is
                // stored as.
                stmt.bindAllArgsAsStrings(cells);
                stmt.executeUpdateDelete();
                line = reader.readLine();
                // Pause briefly every 100 ms so the import does not hog the thread.
                if (time + 100 < System.currentTimeMillis()) {
                    try {
                        synchronized (this) {
                            // Waits up to 20 ms on this task's own monitor, which must be held in
                            // order to call wait.
                            wait(20);
                        }
                    } catch (InterruptedException e1) {
                        e1.printStackTrace();
                    }
                    time = System.currentTimeMillis();
                }
            }
            Logger.logDebug(this, table + " completed.");
        } finally {
            if (stmt != null) {
                stmt.close();
            }
        }
    }
    
    
    /**
     * All entries share one transaction. An IOException or RuntimeException from any entry skips
     * setTransactionSuccessful, so endTransaction rolls back every entry and the exception is
     * stored in result.error.
     */
    @Override
    protected void performWork() {
        result.succeeded = false;
        result.error = null;
        ZipInputStream in = new ZipInputStream(input);
        try {
            NihongoDbHelper helper = new NihongoDbHelper(context);
            SQLiteDatabase db = helper.getWritableDatabase();
            InputStreamReader reader = null;
            try {
                db.beginTransaction();
                // The first entry is read before the loop. A zip with no entries commits an empty
                // transaction and reports success.
                ZipEntry entry = in.getNextEntry();
                reader = new InputStreamReader(in, "UTF-8");
                BufferedReader bReader = new BufferedReader(reader);
                while (entry != null) {
                    String table = tableNameOf(entry.getName());
                    Logger.logDebug(this, "tableName:" + table);
                    importTable(table, bReader, db);
                    in.closeEntry();
                    entry = in.getNextEntry();
                    // The previous readers reached the end of the last entry, so new ones are
                    // wrapped around the stream for the next entry.
                    reader = new InputStreamReader(in, "UTF-8");
                    bReader = new BufferedReader(reader);
                }
                db.setTransactionSuccessful();
                result.succeeded = true;
            } finally {
                // Closing the reader also closes the zip stream under it. in.close covers the case
                // where no reader was created.
                if (reader != null) {
                    reader.close();
                }
                in.close();
                db.endTransaction();
            }
        } catch (IOException | RuntimeException e) {
            result.error = e;
        }
        // Notifies after success or a caught failure, so a thread waiting on result wakes once the
        // task ends.
        synchronized (result) {
            result.notify();
        }
    }

}
