package audio;

import android.content.Context;

import java.io.File;
import java.util.List;

import app.download.KanjiDownloadTask;

import app.study.VocabWord;

/**
 * Loads and plays up to four clips per vocabulary word: example "0" always, and "1" to "3" when
 * that example text is non-empty. Clips are cached under folders derived from the word number.
 * updateWindow keeps clips loaded for a window of up to eleven items around the current index. It
 * remembers the last window in three fields, so later moves only unload items that left it and
 * load those that entered. loadAround loads a list outward from a center without that tracking.
 * onKanjiDownloaded records successes in CacheIndex and notifies the listener.
 */
public class KanjiAudioLoader extends AudioCacheBase implements KanjiDownloadTask.Listener {
   
   public interface ItemListener {
      void onItemReady (VocabWord item, String file);
   }
   
   /**
    * All three are -1 until updateWindow first runs, and again after unloadAll; currentIndex -1
    * selects a full window load.
    */
   private int currentIndex;
   private int windowStart;
   private int windowEnd;
   
   private final ItemListener callback;
   
   public KanjiAudioLoader (Context context, ItemListener callback) {
      super(context);
      
      this.callback = callback;
      currentIndex = -1;
      windowStart = -1;
      windowEnd = -1;

   }
   
   static boolean deleteCachedFile (Context context, int word, String example) {
      File file = fileFor(context, word, example);
      return (file == null || !file.exists() || file.delete());
   }
   
   private static File fileFor (Context context, int word, String example) {
      // For example, word 12345 with example "1" maps to 12/34/123451.ogg.
      return cacheFile(context, Integer.toString(word / 1000),
         Integer.toString((word % 1000) / 10), word + example + ".ogg");
   }
   
   private void loadKanjiSound (VocabWord item, String example) {
      int word = item.getWordNo();
      // An already cached clip starts no download and makes no listener call.
      if (CacheIndex.addKanji(this, context, word, example)) // file already exists
         return;
      
      KanjiDownloadTask loader = new KanjiDownloadTask(context, item, example, this, fileFor(context, word, example));
      loader.start();
   }
   
   @Override
   public void onKanjiDownloaded (VocabWord item, String example) {
      if (item.getVoiceStatus(example) == 2)
         CacheIndex.addKanji(this, context, item.getWordNo(), example);
      
      callback.onItemReady(item, example);
   }
   
   public boolean isCached (int word, String example) {
      File file = fileFor(context, word, example);
      return (file != null && file.exists());
   }
   
   public void unloadAll (List items) {
      currentIndex = -1;
      windowStart = -1;
      windowEnd = -1;
      
      for (int i = 0; i < items.size(); i++)
         unloadItem((VocabWord) items.get(i));
   }
   
   /**
    * Calls markVoiceDone for all four example keys, whether or not the item has those examples.
    */
   public void unloadItem (VocabWord item) {
      item.markVoiceDone("0");
      item.markVoiceDone("1");
      item.markVoiceDone("2");
      item.markVoiceDone("3");
   }
   
   public void playKanji (int word, String example) {
      playFile(fileFor(context, word, example));
   }
   
   public void loadAround (List items, int center) {
      boolean leftActive = false;
      boolean rightActive = false;
      
      if (center >= 0 && center < items.size()) {
         leftActive = true;
         rightActive = true;
         loadItem((VocabWord) items.get(center));
      }
      
      int offset = 1;
      while (leftActive || rightActive) {
         if (leftActive) {
            int idx = center - offset;
            
            if (idx < 0)
               leftActive = false;
            else
               loadItem((VocabWord) items.get(idx));
         }
         
         if (rightActive) {
            int idx = center + offset;
            
            if (idx >= items.size())
               rightActive = false;
            else
               loadItem((VocabWord) items.get(idx));
         }
         
         offset++;
      }
   }
   
   public void loadItem (VocabWord item) {
      loadKanjiSound(item, "0");
      
      if (!item.getExample1().isEmpty())
         loadKanjiSound(item, "1");
      
      if (!item.getExample2().isEmpty())
         loadKanjiSound(item, "2");
      
      if (!item.getExample3().isEmpty())
         loadKanjiSound(item, "3");
   }
   
   public void updateWindow (List items, int newIndex) {
      // The window runs from newIndex minus 5 to newIndex plus 5, clamped to the list; for
      // example, index 2 in 20 items gives 0 to 7.
      int newStart = newIndex - 5;
      if (newStart < 0)
         newStart = 0;
      
      int newEnd = newIndex + 5;
      int last = items.size() - 1;
      if (newEnd > last)
         newEnd = last;
      
      // A previous end beyond the current last index means the list shrank. unloadAll then clears
      // the saved window, so the full-load branch below runs.
      if (windowEnd > last) // list has shrunk since the last call
         unloadAll(items);
      
      // First load: the current item, then its neighbours outward, with each side stopping at its
      // window bound.
      if (currentIndex == -1) { // nothing loaded yet
         if (newIndex >= 0 && newIndex < items.size())
            loadItem((VocabWord) items.get(newIndex));
         
         boolean leftActive = true;
         boolean rightActive = true;
         
         int offset = 1;
         while (leftActive || rightActive) {
            if (leftActive) {
               int newItem = newIndex - offset;
               
               if (newItem < newStart)
                  leftActive = false;
               else
                  loadItem((VocabWord) items.get(newItem));
            }
            
            if (rightActive) {
               int newItem = newIndex + offset;
               
               if (newItem > newEnd)
                  rightActive = false;
               else
                  loadItem((VocabWord) items.get(newItem));
            }
            
            offset++;
         }
      }
      else {
         // unload items that left the window, then load those that entered it
         for (int i = windowStart; i < newStart && i <= windowEnd; i++)
            unloadItem((VocabWord) items.get(i));
         // Together with the loop above, this unloads each old index outside the new window
         // exactly once, even when the two windows do not overlap.
         for (int i = windowEnd; i > newEnd && i >= windowStart; i--)
            unloadItem((VocabWord) items.get(i));
         
         // The current item gets its voice errors reset and is loaded only when it lies outside
         // the old window.
         if (newIndex >= 0 && newIndex < items.size()
            && (newIndex < windowStart || newIndex > windowEnd)) {
            VocabWord newItem = (VocabWord) items.get(newIndex);
            
            newItem.resetVoiceErrors();
            loadItem(newItem);
         }
         
         boolean leftActive = true;
         boolean rightActive = true;
         
         int offset = 1;
         // Only indices beyond the old window's edges are loaded, after their voice errors are
         // reset. For example, old window 0 to 10 and index 8 in 20 items gives a new window of 3
         // to 13. Items 0, 1 and 2 were unloaded above, and only 11, 12 and 13 load here.
         while (leftActive || rightActive) {
            if (leftActive) {
               int newItem = newIndex - offset;
               
               if (newItem < newStart)
                  leftActive = false;
               else if (newItem < windowStart) {
                  VocabWord item = (VocabWord) items.get(newItem);
                  
                  item.resetVoiceErrors();
                  loadItem(item);
               }
            }
            
            if (rightActive) {
               int newItem = newIndex + offset;
               
               if (newItem > newEnd)
                  rightActive = false;
               else if (newItem > windowEnd) {
                  VocabWord item = (VocabWord) items.get(newItem);
                  
                  item.resetVoiceErrors();
                  loadItem(item);
               }
            }
            
            offset++;
         }
      }
      
      // Saved so the next call can compare against this window.
      currentIndex = newIndex;
      windowStart = newStart;
      windowEnd = newEnd;
   }

}
