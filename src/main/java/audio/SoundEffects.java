package audio;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.SoundPool;

import app.res.StyleIds;

import app.startup.Settings;

/**
 * Plays two short effects from a SoundPool of at most two streams. Index 0 picks one pair of sound
 * resources, and any other value picks the other. Each play checks the sound setting, so a change
 * takes effect at once.
 */
public class SoundEffects {
   
   private final Context context;
   private final SoundPool pool;
   private final int firstSoundId;
   private final int secondSoundId;
   
   public SoundEffects (Context context, int index) {
      this.context = context; // needed for settings status
      
      AudioAttributes attribs = new AudioAttributes.Builder().
         setUsage(AudioAttributes.USAGE_MEDIA).
         setContentType(AudioAttributes.CONTENT_TYPE_MUSIC).
         build();
      
      pool = new SoundPool.Builder().setAudioAttributes(attribs).setMaxStreams(2).build();
      
      if (index == 0) {
         firstSoundId = pool.load(context, StyleIds.SOUND_0_FIRST, 1); // priority 1
         secondSoundId = pool.load(context, StyleIds.SOUND_0_SECOND, 1);
      }
      else {
         firstSoundId = pool.load(context, StyleIds.SOUND_1_FIRST, 1);
         secondSoundId = pool.load(context, StyleIds.SOUND_1_SECOND, 1);
      }
   }
   
   public void playFirst () {
      // Plays at full volume on both channels, priority 1, without looping, at normal rate.
      if (Settings.isOption15(context))
         pool.play(firstSoundId, 1, 1, 1, 0, 1);
   }
   
   public void playSecond () {
      if (Settings.isOption15(context))
         pool.play(secondSoundId, 1, 1, 1, 0, 1);
   }
   
   /**
    * After release, neither play method can be used.
    */
   public void release () {
      pool.release();
   }

}
