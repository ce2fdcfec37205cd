package app.download;

import android.content.Context;
import android.os.Handler;

import java.io.File;

import app.net.FileDownloadBase;
import app.startup.Logger;
import app.study.VocabWord;

// Downloads the sound of a word (example "0") or of one of its example sentences ("1".."3"): the word-audio
// sibling of app.net.AudioDownload. The path mirrors the cache: pronunciation/<no/1000>/<(no%1000)/10>/<no><example>.ogg
public class KanjiDownloadTask extends FileDownloadBase {

  public interface Listener {

    void onKanjiDownloaded(VocabWord item, String example);

  }

  private final VocabWord item;
  private final String example;
  private final Listener listener;

  public KanjiDownloadTask(Context context, VocabWord item, String example,
      Listener listener, File outputFile) {
    super(context, outputFile);
    this.item = item;
    this.example = example;
    this.listener = listener;
    int no = item.getWordNo();
    // Example: word 12345 with example "1" gives pronunciation/12/34/123451.ogg.
    setUrl("pronunciation/" + no / 1000 + "/" + (no % 1000) / 10 + "/" + no + example + ".ogg");
  }

  public void start() {
    // Spreads downloads over the two worker threads depending on the current time, as AudioDownload does.
    Handler h = System.currentTimeMillis() % 2 == 0 ? handler : subHandler;
    h.post(this::download);
  }

  private void download() {
    // Only a sound still waiting (0) or loading (1) is fetched; any other status means it was
    // finished or cancelled meanwhile.
    int status = item.getVoiceStatus(example);
    if (status == 0 || status == 1) {
      int r = downloadWithRetry();
      // Result 0 is stored as 2, result 3 as 7, any other as 3. The listener runs afterwards, so
      // it sees the final status.
      item.setVoiceStatus(example, r == 0 ? 2 : r == 3 ? 7 : 3);
      listener.onKanjiDownloaded(item, example);
    } else {
      Logger.logDebug(this, "canceled." + item.getWordNo() + example);
    }
  }

}
