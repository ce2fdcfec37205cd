package audio;

import android.content.Context;
import android.media.MediaPlayer;

import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.ProcessLifecycleOwner;

import app.res.StyleIds;

import app.startup.Logger;

import app.startup.Settings;

/**
 * Process-wide singleton that loops the background track at low volume while the music setting is
 * on. The MediaPlayer is created on the first play, and a process lifecycle observer pauses it
 * when the app goes to the background. Music only resumes on another play call.
 */
public class BackgroundMusicPlayer {
   
   /**
    * Logarithmic attenuation: ln 70 / ln 100 is about 0.923, so both channels play at about 0.077.
    */
   private static final float quietVolume =
      (float) (1.0 - Math.log(70.0) / Math.log(100.0));
   
   private MediaPlayer player;

   public boolean isPlaying () {
      return (player != null && player.isPlaying());
   }

   public static BackgroundMusicPlayer getInstance () {
      return INSTANCE;
   }

   private static final BackgroundMusicPlayer INSTANCE =
      new BackgroundMusicPlayer();

   public void pause () {
      if (player != null)
         player.pause();
   }
   
   public void play (Context context) {
      if (!Settings.isOption14(context))
         return;
      
      // If create returns null, no observer is added and the next play tries to create the player
      // again.
      if (player == null) {
         player = MediaPlayer.create(context, StyleIds.BACKGROUND_MUSIC);
         
         if (player != null) {
            player.setVolume(quietVolume, quietVolume);
            player.setLooping(true);
            
            ProcessLifecycleOwner.
               get().getLifecycle().addObserver(new DefaultLifecycleObserver() {
                  @Override
                  public void onPause (LifecycleOwner owner) {
                     BackgroundMusicPlayer.this.pause();
                  }
                  @Override
                  public void onStop (LifecycleOwner owner) {
                     BackgroundMusicPlayer.this.pause();
                  }
               });
         }
         
         Logger.logDebug(this, "inited mediaPlayer");
      }

      // start runs on every call, so play also resumes after a pause.
      if (player != null)
         player.start();
   }
   
   private BackgroundMusicPlayer () { }

}
