/*
 * Sends one request to the root of the chosen host on the shared background thread when the device
 * is online, opening and closing a connection without reading any response; failures are only
 * logged.
 */
package app.net;

import android.content.Context;

import java.io.IOException;
import java.net.HttpURLConnection;

import app.startup.Logger;

public class PingTask extends BaseConnection {

  public PingTask(Context ctx) {
    super(ctx);
  }

  private void pingServer() {
    HttpURLConnection c = null;
    try {
      c = BaseConnection.openConnection2(context, "", false);
      c.connect();
    } catch (IOException ex) {
      Logger.logErrorWithThrowable(this, "Error", ex);
    } finally {
      if (c != null) c.disconnect();
    }
  }

  private void checkNetwork() {
    if (NetworkUtils.isOnline(context)) pingServer();
  }

  public void start() {
    handler.post(this::checkNetwork);
  }

}
