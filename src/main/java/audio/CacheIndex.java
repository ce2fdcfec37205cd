package audio;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Keeps a least-recently-used list of cached audio keys, oldest first, saved as one comma-joined
 * string in SharedPreferences. The loaders call addKana or addKanji after checking for or
 * downloading a clip. Each call moves the key to the end if its file exists, trims the list to 200
 * by deleting the oldest files, and saves it. Every method that touches the list is reached
 * through a method synchronized on the class, and the list is loaded only on the first add.
 */
public abstract class CacheIndex {
   
   /**
    * Null until the first add or reset; holds String keys.
    */
   private static List entries;
   
   static synchronized void resetCache (Context context, File rootPath) {
      // Assigning an empty list here also keeps the next add from reloading the old keys.
      entries = new ArrayList();
      saveEntries(context, entries);
      
      deleteRecursive(rootPath);
   }
   
   private static void deleteRecursive (File root) {
      File[] files = root.listFiles(); // null if not a directory
      
      if (files != null)
         for (int i = 0; i < files.length; i++)
            if (files[i].isDirectory())
               deleteRecursive(files[i]);
            else
               files[i].delete();
      
      // The root itself is deleted too; cacheFile asks getDir for it again, which creates it anew.
      root.delete();
   }
   
   private static List loadEntries (Context context) {
      List result = new ArrayList();
      
      SharedPreferences prefs =
         context.getSharedPreferences("file2", Context.MODE_PRIVATE);
      
      String keys = prefs.getString("key1", "");
      
      if (keys.equals(""))
         return result; // e.g. first time in app
      
      // split drops trailing empty strings, and a leading comma gives one empty first token, which
      // is skipped below.
      String[] tokens = keys.split(",");
      
      int index = tokens[0].equals("") ? 1 : 0; // skip a leading empty token
      
      for (; index < tokens.length; index++)
         result.add(tokens[index]);
      
      return result;
   }
   
   private static void saveEntries (Context context, List entries) {
      StringBuilder sb = new StringBuilder();
      
      if (entries.size() > 0)
         sb.append((String) entries.get(0));
      
      for (int i = 1; i < entries.size(); i++) {
         sb.append(",");
         sb.append((String) entries.get(i));
      }
      
      SharedPreferences prefs =
         context.getSharedPreferences("file2", Context.MODE_PRIVATE);
      
      SharedPreferences.Editor edit = prefs.edit();
      edit.putString("key1", sb.toString());
      edit.apply();
   }
   
   private static void evict (Context context) {
      while (entries.size() > 200) {
         String entry = (String) entries.remove(0);
         // Kanji keys start with a digit: word 1234 with example "2" is stored as "12342" and
         // split back into 1234 and "2". Any other key is treated as kana.
         char c = entry.charAt(0);
         
         if (c >= '0' && c <= '9') { // kanji entries are the word number followed by the example digit
            int word = Integer.parseInt(entry.substring(0, entry.length() - 1));
            String example = entry.substring(entry.length() - 1);
            KanjiAudioLoader.deleteCachedFile(context, word, example);
            continue;
         }
         
         KanaAudioLoader.deleteCachedFile(context, entry);
      }
   }
   
   static synchronized boolean addKana (KanaAudioLoader loader, Context context,
      String newEntry) {
      if (entries == null) // i.e. assume nothing else had reason to call this yet
         entries = loadEntries(context);
      
      // Removing first keeps each key in the list once. A key whose file no longer exists stays
      // removed, and the false result reports this.
      entries.remove(newEntry); // re-added at the end below if the file is cached
      
      boolean cached;
      
      if (loader.isCached(newEntry)) {
         cached = true;
         entries.add(newEntry);
      }
      else
         cached = false;
      
      evict(context);
      
      saveEntries(context, entries);
      
      return cached;
   }
   
   static synchronized boolean addKanji (KanjiAudioLoader loader, Context context,
      int word, String example) {
      if (entries == null)
         entries = loadEntries(context);
      
      final String entry = word + example;
      
      entries.remove(entry);
      
      boolean cached;

      if (loader.isCached(word, example)) {
         entries.add(entry);
         cached = true;
      }
      else
         cached = false;
      
      evict(context);
      
      saveEntries(context, entries);
      
      return cached;
   }

}
