/*
 * Starts one background HandlerThread when the class loads and shares a Handler on its looper;
 * isOnHandlerThread reports whether the caller runs on that thread.
 */
package app.database;

import android.os.Handler;
import android.os.HandlerThread;

public abstract class BackgroundHandler {
   
   protected static final Handler handler;
   
   static {
      final HandlerThread handlerThread = new HandlerThread("SimpleHandler");
      handlerThread.start();
      
      handler = new Handler(handlerThread.getLooper());
   }
   
   static boolean isOnHandlerThread () {
      return Thread.currentThread().equals(handler.getLooper().getThread());
   }

}
