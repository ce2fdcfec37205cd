/*
 * Answers whether the device is online, with a strategy chosen by Android version. From Android N
 * on, monitorNetwork registers a default-network callback that stores a flag in the preferences
 * file "file4", and isOnline only reads that flag; older versions query the connectivity service
 * on each call.
 */
package app.net;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkInfo;
import android.os.Build;

public abstract class NetworkUtils {

  public static boolean isOnline(Context context) {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
      // The flag defaults to false, so before monitorNetwork runs, or before its first
      // onAvailable, this reports offline.
      return context.getSharedPreferences("file4", Context.MODE_PRIVATE)
          .getBoolean("key1", false);
    } else {
      ConnectivityManager cm =
          (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
      if (cm != null) {
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        // A connection still being set up already counts as online here.
        return (netInfo != null && netInfo.isConnectedOrConnecting());
      }
    }
    return false;
  }

  private static void setOnlineFlag(Context context, boolean flag) {
    SharedPreferences.Editor editor = context.getSharedPreferences("file4",
        Context.MODE_PRIVATE)
        .edit();
    editor.putBoolean("key1", flag);
    editor.apply();
  }

  public static void monitorNetwork(Context context) {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
      // The flag is cleared before registering so a value saved by an earlier run cannot report a
      // connection that has not been confirmed yet.
      setOnlineFlag(context, false);
      ConnectivityManager cm =
          (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
      if (cm != null) {
        cm.registerDefaultNetworkCallback(new ConnectivityManager.NetworkCallback() {
          @Override
          public void onAvailable(Network network) {
            super.onAvailable(network);
            setOnlineFlag(context, true);
          }

          @Override
          public void onLosing(Network network, int maxMsToLive) {
            super.onLosing(network, maxMsToLive);
            setOnlineFlag(context, false);
          }

          @Override
          public void onLost(Network network) {
            super.onLost(network);
            setOnlineFlag(context, false);
          }

          @Override
          public void onUnavailable() {
            super.onUnavailable();
            setOnlineFlag(context, false);
          }
        });
      }
    }
  }

}
