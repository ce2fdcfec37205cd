package audio;

import android.content.Context;

import java.io.File;
import java.util.List;

import app.net.AudioDownload;

/**
 * Loads and plays kana clips cached as gojuon/<first character>/<key>.ogg. loadAround walks a list
 * from a center index outward. Each item is either found in the cache or gets an AudioDownload
 * enqueued. onComplete records successful downloads in CacheIndex and passes every finished item
 * to the listener.
 */
public class KanaAudioLoader extends AudioCacheBase implements AudioDownload.Listener {
   
   public interface AudioItem {
      void setStatus (int status);
      int getStatus ();
      String getKey ();
      void unload ();
   }
   
   public interface ItemListener {
      void onItemReady (AudioItem item);
   }
   
   private final ItemListener callback;
   
   public KanaAudioLoader (Context context, ItemListener callback) {
      super(context);
      this.callback = callback;
   }
   
   private void unloadItem (AudioItem item) {
      item.unload();
   }
   
   static boolean deleteCachedFile (Context context, String key) {
      File file = fileFor(context, key);
      // True when there was nothing to delete or the delete succeeded; cacheFile may still create
      // the folders.
      return (file == null || !file.exists() || file.delete());
   }
   
   private static File fileFor (Context context, String key) {
      // For example, key "ka" maps to gojuon/k/ka.ogg.
      return cacheFile(context, "gojuon", key.substring(0, 1), key + ".ogg");
   }
   
   private void loadItem (AudioItem item) {
      item.setStatus(0);
      
      String key = item.getKey();
      if (key == null)
         return;
      
      // An item that is already cached returns here with no listener call; only downloads lead to
      // onItemReady.
      if (CacheIndex.addKana(this, context, key)) // file already exists
         return;
      
      AudioDownload loader = new AudioDownload(context, item, this, fileFor(context, key));
      
      loader.enqueue();
   }
   
   @Override
   public void onComplete (AudioItem item) {
      // Only status 2 adds the key to the index, but the listener hears of every completed item.
      if (item.getStatus() == 2)
         CacheIndex.addKana(this, context, item.getKey());
      
      callback.onItemReady(item);
   }
   
   public boolean isCached (String key) {
      File file = fileFor(context, key);
      return (file != null && file.exists());
   }
   
   public void unloadAll (List items) {
      for (int i = 0; i < items.size(); i++)
         unloadItem((AudioItem) items.get(i));
   }
   
   public void playKana (String key) {
      playFile(fileFor(context, key));
   }
   
   public void loadAround (List items, int center) {
      boolean leftActive = false;
      boolean rightActive = false;
      
      if (center >= 0 && center < items.size()) {
         leftActive = true;
         rightActive = true;
         loadItem((AudioItem) items.get(center));
      }
      
      int offset = 1;
      // For example, center 2 in a list of 4 loads 2, 1, 3 and 0. Each side stops at its first
      // index outside the list, and a center outside the list loads nothing.
      while (leftActive || rightActive) { // load current item first and then its neighbours outward
         if (leftActive) {
            int idx = center - offset;
            
            if (idx < 0)
               leftActive = false;
            else
               loadItem((AudioItem) items.get(idx));
         }
         
         if (rightActive) {
            int idx = center + offset;
            
            if (idx >= items.size())
               rightActive = false;
            else
               loadItem((AudioItem) items.get(idx));
         }
         
         offset++;
      }
   }

}
