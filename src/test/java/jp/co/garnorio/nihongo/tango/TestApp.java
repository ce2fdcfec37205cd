package jp.co.garnorio.nihongo.tango;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.net.Network;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.lang.reflect.Field;
import java.net.BindException;
import java.time.Duration;
import java.util.concurrent.Callable;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetwork;

import app.binding.TextSelectionBaseBinding;
import app.database.NihongoDbHelper;
import app.startup.Settings;
import app.study2.BackgroundTask;
import contentserver.ContentServer;
import jp.co.garnorio.nihongo.tango.screen.textSelection.TextSelectionActivity;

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
        // Errors reach the caller through the future instead of being lost on the database thread.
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
        // The caller blocks up to 20 s, and the main looper does not run in the meantime.
        return result.get(20, TimeUnit.SECONDS);
    }

    /** The app's open database (on the database thread only). */
    public static SQLiteDatabase db() {
        return new NihongoDbHelper(context()).getWritableDatabase();
    }

    /** Drops the database handle an earlier test of the class left open, so that this test starts on a new one. */
    public static void freshDatabase() throws Exception {
        onDbThread(() -> {
            // The handle lives in the helper's static writableDb. Clearing it makes the next db()
            // open a new one.
            Field f = NihongoDbHelper.class.getDeclaredField("writableDb");
            f.setAccessible(true);
            SQLiteDatabase db = (SQLiteDatabase) f.get(null);
            if (db != null) {
                db.close();
                f.set(null, null);
            }
            // Opens the new handle on the database thread before returning.
            return db();
        });
    }

    /** Reports the default network as up or down to the callbacks the app registered. */
    public static void network(boolean up) {
        ConnectivityManager cm = context().getSystemService(ConnectivityManager.class);
        // One network object is passed to every callback, as the single default network.
        Network network = ShadowNetwork.newInstance(1);
        // Only callbacks already registered are told; one registered later is not.
        for (ConnectivityManager.NetworkCallback callback : shadowOf(cm).getNetworkCallbacks()) {
            if (up) {
                callback.onAvailable(network);
            } else {
                callback.onLost(network);
            }
        }
    }

    /**
     * Starts the content server stand-in (stubs/contentserver) on the port of the {@code hosts} array: in @BeforeClass.
     * Waits while another test run on this machine holds the port.
     */
    public static void startContentServer() throws Exception {
        // Retries every 500 ms for up to 5 minutes, then throws the last BindException.
        for (long end = System.currentTimeMillis() + 300000; ; Thread.sleep(500)) {
            try {
                ContentServer.start(8765);
                return;
            } catch (BindException e) {
                if (System.currentTimeMillis() > end) {
                    throw e;
                }
            }
        }
    }

    /** Stops the content server stand-in: in @AfterClass. */
    public static void stopContentServer() {
        ContentServer.stop();
    }

    /**
     * Chooses a textbook as a user does, the network up: on the text-selection screen, the option of text/level and
     * the confirm button. Waits until the next screen is started and the units are in the database (those of the text
     * and level, and of text 0's two levels, which UnitDataManager refreshes with them); returns the next screen's
     * Intent. MediaPlayer then accepts the sounds the app downloads; the background music is off.
     */
    public static Intent chooseTextbook(int text, int level) throws Exception {
        network(true);
        Settings.setOption14(context(), false); // no music: its looping player, a singleton, can keep the looper busy
        // Every media source reports a 100 ms duration and no preparation delay.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(100, 0));
        TextSelectionActivity activity = Robolectric.buildActivity(TextSelectionActivity.class).setup().get();
        // Read by reflection so the options are clicked through the views a user taps.
        Field binding = TextSelectionActivity.class.getDeclaredField("b");
        binding.setAccessible(true);
        TextSelectionBaseBinding b = (TextSelectionBaseBinding) binding.get(activity);
        (text == 1 ? b.gojuonOption : level == 0 ? b.primaryTextOption : b.secondaryTextOption).performClick();
        b.confirmButton.performClick();
        // Text 0: 2 levels × 2 = 4 downloads. Text 1 adds its own: 3 × 2 = 6.
        int times = text == 1 ? 6 : 4; // core and locale, for each text/level
        // peek, not get, so the intent is still there for the return below.
        await(() -> shadowOf(activity).peekNextStartedActivity() != null && downloadsRecorded() == times);
        return shadowOf(activity).getNextStartedActivity();
    }

    private static long downloadsRecorded() {
        try {
            return onDbThread(() -> DatabaseUtils.queryNumEntries(db(), "last_download_time"));
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** Runs the main looper, its clock in step with real time, until {@code done} holds; fails after 20 s. */
    public static void await(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 20000;
        while (true) {
            // Advances the looper's clock 20 ms per step, and with the 20 ms sleep keeps it in
            // step with real time.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (done.getAsBoolean()) {
                return;
            }
            // Checked after the condition, so a condition met on the last step still passes.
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

    /** The number of rows of {@code table} where {@code where} holds, read on the database thread. */
    public static long count(String table, String where) {
        try {
            return onDbThread(() -> DatabaseUtils.queryNumEntries(db(), table, where));
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** Lays out a list as a 1000 x 5000 px screen shows it, with {@code position} in view, and returns that row. */
    public static View row(RecyclerView list, int position) {
        // A negative position only lays the list out and returns null.
        if (position >= 0) {
            list.scrollToPosition(position);
        }
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 5000);
        return position >= 0 ? list.findViewHolderForAdapterPosition(position).itemView : null;
    }

    /** The value of a screen's private field (its presenter, binding ...), searched up the class hierarchy. */
    public static Object field(Object owner, String name) throws ReflectiveOperationException {
        // Searches from the runtime class upward; a subclass field of the same name hides the
        // superclass one.
        for (Class<?> c = owner.getClass(); c != null; c = c.getSuperclass()) {
            try {
                Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                return f.get(owner);
            } catch (NoSuchFieldException e) {
                // look in the superclass
            }
        }
        throw new NoSuchFieldException(name);
    }

    /**
     * Static helpers only; never instantiated.
     */
    private TestApp() {
    }
}
