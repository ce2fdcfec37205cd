package app.net;

import android.content.Context;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.InterruptedIOException;
import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.List;

import app.database.TabSplitter;
import app.startup.Logger;
import app.study.StudyUnit;
import app.unitdata.ZipImportTask;

// The unit data of one text, level and locale ("core" or a content locale) on the content server:
//   unitdata/<text>/<level>/<locale>/units.txt  one line a unit, text<TAB>level<TAB>unit<TAB>version, sorted by unit
//   unitdata/<text>/<level>/<locale>/<unit>.zip the unit's tables, imported by ZipImportTask
// Both are asked for with POST, as every request of BaseConnection.
public class UnitDataSource extends BaseConnection {

  public UnitDataSource(Context context) {
    super(context);
  }

  private static String folderOf(int text, int level, String locale) {
    return "unitdata/" + text + "/" + level + "/" + locale + "/";
  }

  /**
   * When offline this fails at once with an IOException, before any connection is opened.
   */
  private HttpURLConnection connect(String path) throws IOException {
    if (!NetworkUtils.isOnline(context)) {
      throw new IOException("offline");
    }
    HttpURLConnection c = BaseConnection.openConnection2(context, path, true);
    c.connect();
    return c;
  }

  public List<StudyUnit> listUnits(int text, int level, String locale) throws IOException {
    List<StudyUnit> units = new ArrayList<>();
    HttpURLConnection c = connect(folderOf(text, level, locale) + "units.txt");
    // Blank lines are skipped, and the connection is closed even when reading fails.
    try (BufferedReader reader = new BufferedReader(new InputStreamReader(c.getInputStream(), "UTF-8"))) {
      String line;
      while ((line = reader.readLine()) != null) {
        if (!line.isEmpty()) {
          units.add(new StudyUnit(TabSplitter.split(line)));
        }
      }
    } finally {
      c.disconnect();
    }
    Logger.logDebug(this, "units of " + folderOf(text, level, locale) + ":" + units.size());
    return units;
  }

  // Imports the unit's zip on the database thread while it downloads; true when all of it is in the database.
  public boolean download(int text, int level, int unit, String locale) throws IOException {
    HttpURLConnection c = connect(folderOf(text, level, locale) + unit + ".zip");
    try {
      ZipImportTask.ImportResult result = new ZipImportTask.ImportResult();
      // The lock is held from scheduling until wait releases it, so a notify on result from the
      // import thread cannot come before this thread waits.
      synchronized (result) {
        // The import reads straight from the connection's stream, so the connection is closed only
        // in finally, after the import is over.
        new ZipImportTask(context, result, new BufferedInputStream(c.getInputStream())).schedule();
        result.wait();
      }
      // An import error is only logged; the return value still comes from succeeded.
      if (result.error != null) {
        Logger.logErrorWithThrowable(this, "import error.", result.error);
      }
      return result.succeeded;
    } catch (InterruptedException e) {
      throw new InterruptedIOException();
    } finally {
      c.disconnect();
    }
  }

}
