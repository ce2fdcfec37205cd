/*
 * Downloads one pronunciation clip for a kana audio item on one of two background threads, then
 * stores an outcome status on the item and notifies the listener. The constructor derives the
 * server path from the item key, and no work starts until enqueue is called.
 */
package app.net;

import android.content.Context;
import android.os.Handler;

import java.io.File;

import audio.KanaAudioLoader;
import app.startup.Logger;

public class AudioDownload extends FileDownloadBase {

  public interface Listener {

    void onComplete(KanaAudioLoader.AudioItem item);

  }

  private final KanaAudioLoader.AudioItem item;
  private final Listener listener;

  public AudioDownload(Context context, KanaAudioLoader.AudioItem item,
      Listener listener, File outputFile) {
    super(context, outputFile);
    this.item = item;
    this.listener = listener;
    String key = item.getKey();
    // The first character of the key names the folder, so key "ka" gives
    // "pronunciation/gojuon/k/ka.ogg"; an empty key throws here.
    String folder = key.substring(0, 1);
    String fileName = key + ".ogg";
    String relative = "pronunciation/gojuon/" + folder + "/" + fileName;
    setUrl(relative);
  }

  public void enqueue() {
    // Spreads downloads over the two worker threads depending on the current time.
    Handler h;
    main:
    {
      if (System.currentTimeMillis() % 2 == 0) {
        h = handler;
        break main;
      }
      h = subHandler;
    }
    h.post(new Runnable() {
      @Override
      public void run() {
        // Status is read when the job runs, not when it was queued, so an item moved out of 0 or 1
        // in the meantime is skipped and its listener is not called.
        int status = item.getStatus();
        if (status == 0 || status == 1) {
          int r = downloadWithRetry();
          int ns;
          // A success result 0 maps to status 2, the offline result 3 to status 7, and any other
          // result to status 3; the listener then runs on the worker thread.
          if (r == 0) {
            ns = 2;
          } else if (r == 3) {
            ns = 7;
          } else {
            ns = 3;
          }
          item.setStatus(ns);
          listener.onComplete(item);
        } else {
          Logger.logDebug(this, "canceled." + item.getKey());
        }
      }
    });
  }

}
