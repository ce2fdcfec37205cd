/*
 * Base for the app's HTTP requests. One low-priority background thread, started when the class
 * loads, runs queued work for every subclass, and openConnection2 builds each request against a
 * host chosen once per process.
 */
package app.net;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Process;

import com.google.firebase.perf.network.FirebasePerfUrlConnection;

import app.res.LayoutIds;
import app.startup.Logger;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

public abstract class BaseConnection {

  protected static final Handler handler;
  final Context context;
  private static String cachedHost;

  static {
    var mainWorker = new HandlerThread("HttpsConnectionHandler");
    mainWorker.setPriority(Process.THREAD_PRIORITY_BACKGROUND);
    mainWorker.start();
    handler = new Handler(mainWorker.getLooper());
  }

  BaseConnection(Context context) {
    this.context = context;
  }

  /**
   * Prefixes path with the cached host and returns an unconnected POST request that does not
   * follow redirects, waits up to 20 s to connect and 10 s per read, skips caches and sends no
   * body; input decides whether the response may be read.
   */
  static HttpURLConnection openConnection2(Context context, String path, boolean input) throws IOException {
    var fullUrl = pickHost(context) + path;
    Logger.logDebug(BaseConnection.class, "url:" + fullUrl);
    var urlObj = new URL(fullUrl);
    var conn = (HttpURLConnection) FirebasePerfUrlConnection.instrument(urlObj.openConnection());
    conn.setRequestMethod("POST");
    conn.setInstanceFollowRedirects(false);
    conn.setReadTimeout(10_000);
    conn.setConnectTimeout(20_000);
    conn.setUseCaches(false);
    conn.setRequestProperty("Accept-Charset", "UTF-8");
    conn.setDoInput(input);
    conn.setDoOutput(false);
    return conn;
  }

  // Picks one host from the resource list once, based on the current time, and reuses it.
  private static String pickHost(Context context) {
    if (cachedHost == null) {
      var pool = context.getResources()
          .getStringArray(LayoutIds.hosts);
      // With three hosts and a clock of 1000 ms, 1000 % 3 = 1 selects pool[1].
      int idx = (int) (System.currentTimeMillis() % pool.length);
      cachedHost = pool[idx];
    }
    return cachedHost;
  }

}
