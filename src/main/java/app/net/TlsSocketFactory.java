/*
 * Builds a socket factory from a TLS context set up with default key managers, trust managers and
 * randomness; if the context cannot be created or initialized, the error is logged and null is
 * returned.
 */
package app.net;

import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;

import app.startup.Logger;

public abstract class TlsSocketFactory {

  public static SSLSocketFactory createTlsSocketFactory() {
    SSLSocketFactory factory = null;
    try {
      var ctx = SSLContext.getInstance("TLS");
      ctx.init(null, null, null);
      factory = ctx.getSocketFactory();
    } catch (NoSuchAlgorithmException | KeyManagementException e) {
      Logger.logErrorWithThrowable(SSLSocketFactory.class, "Error occurred.", e);
    }
    return factory;
  }

}
