package jp.co.garnorio.nihongo.tango;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.net.Network;
import android.os.Looper;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.concurrent.Callable;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetwork;

import app.database.NihongoDbHelper;
import app.study2.BackgroundTask;

/**
 * What the tests share: the app's database thread, the network as Android reports it, and waiting for the app's
 * background work. Each test class runs in its own JVM (see the pom); within a class the app's statics stay.
 */
public final class TestApp {

    public static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    /** Runs {@code work} on the app's database thread, after the tasks already posted there. */
    public static <T> T onDbThread(Callable<T> work) throws Exception {
        CompletableFuture<T> result = new CompletableFuture<>();
        new BackgroundTask() {
            @Override
            protected void performWork() {
                try {
                    result.complete(work.call());
                } catch (Throwable e) {
                    result.completeExceptionally(e);
                }
            }
        }.schedule();
        return result.get(20, TimeUnit.SECONDS);
    }

    /** The app's open database (on the database thread only). */
    public static SQLiteDatabase db() {
        return new NihongoDbHelper(context()).getWritableDatabase();
    }

    /** Drops the database handle an earlier test of the class left open, so that this test starts on a new one. */
    public static void freshDatabase() throws Exception {
        onDbThread(() -> {
            Field f = NihongoDbHelper.class.getDeclaredField("writableDb");
            f.setAccessible(true);
            SQLiteDatabase db = (SQLiteDatabase) f.get(null);
            if (db != null) {
                db.close();
                f.set(null, null);
            }
            return db();
        });
    }

    /** Reports the default network as up or down to the callbacks the app registered. */
    public static void network(boolean up) {
        ConnectivityManager cm = context().getSystemService(ConnectivityManager.class);
        Network network = ShadowNetwork.newInstance(1);
        for (ConnectivityManager.NetworkCallback callback : shadowOf(cm).getNetworkCallbacks()) {
            if (up) {
                callback.onAvailable(network);
            } else {
                callback.onLost(network);
            }
        }
    }

    /** Runs the main looper, its clock in step with real time, until {@code done} holds; fails after 20 s. */
    public static void await(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 20000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (done.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    private TestApp() {
    }
}
