/*
 * Fetches the privacy policy text for the current locale on the shared background thread and
 * passes it to a callback. start queues deliver, which checks connectivity, downloads into
 * policyText through copyToText, and puts a localized error message in its place on any result
 * other than success.
 */
package app.net;

import android.content.Context;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;

import app.res.ViewIds;
import app.startup.AppLocale;
import app.startup.Logger;

public class PrivacyPolicyDownload extends BaseConnection {

  public interface PolicyCallback {

    void onPolicy(String text);

  }

  private final PolicyCallback callback;
  private String policyText;
  private final String url;

  public PrivacyPolicyDownload(Context context, PolicyCallback cb) {
    super(context);
    this.callback = cb;
    // The locale's string form completes the file name, so a locale printing as "en" requests
    // "privacyPolicy/privacy_policy_en".
    url = "privacyPolicy/privacy_policy_" + AppLocale.getLocale() + "";
  }

  private int downloadPolicy() {
    if (NetworkUtils.isOnline(context)) {
      return fetchPolicy();
    }
    // 3 marks the offline case, the same code downloads use; fetchPolicy itself returns only 0 or
    // 1.
    return 3;
  }

  private int fetchPolicy() {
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
      copyToText(bin);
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
    long elapsed = (System.currentTimeMillis() - begin) / 1000L;
    Logger.logDebug(this, "time(s):" + elapsed);
    return status;
  }

  private void deliver() {
    int res = downloadPolicy();
    if (res != 0) {
      policyText = context.getString(ViewIds.errorMessage);
    }
    // The callback runs on the background thread, not the caller's, and receives either the
    // downloaded text or the error message.
    callback.onPolicy(policyText);
  }

  private void copyToText(InputStream in) throws IOException {
    ByteArrayOutputStream bOut = null;
    BufferedOutputStream buf = null;
    try {
      bOut = new ByteArrayOutputStream();
      buf = new BufferedOutputStream(bOut);
      int ch;
      while ((ch = in.read()) != -1) {
        buf.write(ch);
      }
    } finally {
      if (buf != null) {
        buf.flush();
        buf.close();
      }
      if (bOut != null) {
        bOut.flush();
        // Set in finally after flushing, so policyText holds whatever was read even when reading
        // fails, and deliver then overwrites it. Bytes are decoded with the platform default
        // charset.
        policyText = bOut.toString();
        bOut.close();
      }
    }
  }

  public void start() {
    handler.post(this::deliver);
  }

}
