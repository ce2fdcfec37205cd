/*
 * Adds file downloading to the HTTP base. A subclass sets a relative URL with setUrl, then calls
 * downloadWithRetry on a worker thread, which checks connectivity, runs downloadFile up to three
 * times and streams each response into the target file through a temporary file. A second
 * low-priority thread, subHandler, is created here so subclasses can run downloads beside the
 * shared handler.
 */
package app.net;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Process;

import app.startup.Logger;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;

public abstract class FileDownloadBase extends BaseConnection {

  protected static final Handler subHandler;

  static {
    var worker = new HandlerThread("HttpsConnectionSubHandler");
    worker.setPriority(Process.THREAD_PRIORITY_BACKGROUND);
    worker.start();
    subHandler = new Handler(worker.getLooper());
  }

  private String url;
  private final File file;

  protected FileDownloadBase(Context ctx, File f) {
    super(ctx);
    this.file = f;
  }

  /**
   * Returns 0 once the whole body is written and renamed into place, or 1 after any IOException,
   * which is logged; streams and the connection are closed in both cases and the elapsed whole
   * seconds are logged.
   */
  private int downloadFile() {
    long begin = System.currentTimeMillis();
    int status = 1;
    HttpURLConnection c = null;
    InputStream in = null;
    BufferedInputStream bin = null;
    try {
      Logger.logDebug(this, "Download:" + url);
      c = BaseConnection.openConnection2(context, url, true);
      c.connect();
      in = c.getInputStream();
      bin = new BufferedInputStream(in);
      writeStream(bin, file);
      status = 0;
    } catch (IOException ex) {
      Logger.logErrorWithThrowable(this, "Error", ex);
    } finally {
      if (bin != null) {
        try { bin.close(); } catch (IOException ignored) {}
      }
      if (in != null) {
        try { in.close(); } catch (IOException ignored) {}
      }
      if (c != null) c.disconnect();
    }
    Logger.logDebug(this, "Downloaded. result:" + status);
    long sec = (System.currentTimeMillis() - begin) / 1000L;
    Logger.logDebug(this, "time(s):" + sec);
    return status;
  }

  // Writes beside the file first, so that a download that breaks off keeps the old file and leaves no part in its place.
  private void writeStream(InputStream in, File dest) throws IOException {
    BufferedOutputStream out = null;
    FileOutputStream fos = null;
    // The part file is truncated rather than appended to, so a leftover from an earlier failed
    // attempt is overwritten.
    File part = new File(dest.getPath() + ".part");
    try {
      fos = new FileOutputStream(part, false);
      out = new BufferedOutputStream(fos);
      int ch;
      while ((ch = in.read()) != -1) {
        out.write(ch);
      }
    } finally {
      if (out != null) out.close();
      if (fos != null) fos.close();
    }
    // If the old file cannot be deleted, the finished part file stays on disk and the IOException
    // makes downloadFile return 1.
    if (dest.exists()) {
      if (!dest.delete()) {
        Logger.logError(this, "Cannot delete file:" + dest.getName());
        throw new IOException("Cannot delete file:" + dest.getName());
      }
    }
    if (!part.renameTo(dest)) {
      throw new IOException("Cannot rename file:" + part.getName());
    }
  }

  // Tries the download up to three times; returns 3 when offline.
  protected int downloadWithRetry() {
    int i;
    if (!NetworkUtils.isOnline(context)) {
      i = 3;
    } else {
      int result = downloadFile();
      int retries = 1;
      // A first result of 0 skips the loop; otherwise up to two more tries follow, and the last
      // result, 0 or 1, is returned.
      while (result != 0 && retries < 3) {
        result = downloadFile();
        retries++;
      }
      i = result;
    }
    return i;
  }

  protected void setUrl(String u) {
    this.url = u;
  }

}
