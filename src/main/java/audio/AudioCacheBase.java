/*
 * Base class for audio loaders that keep downloaded clips under the app-private "pronunciation"
 * directory and play them through one MediaPlayer per instance. cacheFile maps two folder names
 * and a file name to a path two levels below that root, creating the folders as needed. playFile
 * plays such a path at the speed chosen in settings. clearCache empties the shared CacheIndex and
 * deletes the whole tree.
 */
package audio;

import android.content.Context;
import android.media.MediaPlayer;
import android.media.PlaybackParams;

import java.io.File;
import java.io.IOException;

import app.startup.Logger;

import app.startup.Settings;

public abstract class AudioCacheBase {
   
   final Context context;
   private final MediaPlayer mediaPlayer;
   
   public static void clearCache (Context context) {
      final File path = context.getDir("pronunciation", Context.MODE_PRIVATE);
      
      CacheIndex.resetCache(context, path);
   }
   
   AudioCacheBase (Context context) {
      this.context = context;
      
      mediaPlayer = new MediaPlayer();
   }
   
   /**
    * The two folder levels are created as a side effect, even when the caller only wants to check
    * or delete the file. Returns null when a folder cannot be made.
    */
   static File cacheFile (Context context, String folder1, String folder2,
      String filename) {
      File result = null;
      
      final File root = context.getDir("pronunciation", Context.MODE_PRIVATE);
      
      try {
         final File dir1 = findOrCreateDir(root, folder1);
         final File dir2 = findOrCreateDir(dir1, folder2);
         
         result = new File(dir2, filename);
      }
      catch (IOException e) { // but still return null
         
      }
      
      return result;
   }
   
   private static File findOrCreateDir (File parent, final String folder)
      throws IOException {
      File result;
      
      // Before trying mkdir, looks for an existing entry whose name equals folder exactly.
      File[] matches =
         parent.listFiles((File pathname, String name) -> matchesName(folder, pathname, name));
      
      if (matches != null && matches.length != 0) // found a matching dir
         result = matches[0];
      else {
         result = new File(parent, folder);
         
         if (!result.mkdir())
            throw new IOException("Cannot make directory.");
      }
      
      return result;
   }
   
   private static boolean matchesName (String filename, File file, String name) {
      return name.equals(filename);
   }
   
   void playFile (File file) {
      if (file == null || !file.exists())
         return;
      
      try {
         // reset puts the player back to idle so setDataSource is allowed after an earlier clip. A
         // null or missing file has already returned above, leaving the player untouched.
         mediaPlayer.reset();
         mediaPlayer.setDataSource(file.getPath());
         
         PlaybackParams params = new PlaybackParams();
         params.setSpeed(Settings.getFloatOption13(context));
         mediaPlayer.setPlaybackParams(params);
         
         mediaPlayer.prepare();
      }
      catch (IOException e) {
         // On failure the error is logged and start is skipped.
         Logger.logErrorWithThrowable(this, "Error occurred", e);
         return;
      }
      
      mediaPlayer.start();
   }
   
   public void release () {
      mediaPlayer.release();
   }

}
