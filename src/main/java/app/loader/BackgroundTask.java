/*
 * Base for one-shot database jobs: execute posts work to the inherited handler, where compute runs
 * and cleanup follows it in a finally block. If compute returns, its result is posted to the main
 * looper and handed to the callback together with the task itself.
 */
package app.loader;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import app.database.BackgroundHandler;

public abstract class BackgroundTask extends BackgroundHandler
{
    public interface Callback<T>
    {
        void onResult(BackgroundTask BackgroundTask, T object);
    }

    /**
     * Package-private, so only subclasses in this package can be built; the raw Callback accepts
     * any result type.
     */
    BackgroundTask(Context context, Callback callback)
    {
        this.context = context;
        this.callback = callback;
    }

    private Object computeThenCleanup()
    {
        try
        {
            return compute();
        }
        finally
        {
            cleanup();
        }
    }

    private void deliver(Object obj)
    {
        callback.onResult(this, obj);
    }

    private void runAndDeliver()
    {
        Object obj = computeThenCleanup();
        mainHandler.post(() -> deliver(obj));
    }

    abstract void cleanup();

    abstract Object compute();

    // Computes on the background handler, then delivers the result on the main thread.
    public void execute()
    {
        handler.post(() -> runAndDeliver());
    }

    final Context context;
    private final Callback callback;
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());
}
