package jp.co.garnorio.nihongo.tango;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * The README's start command, {@code mvn -B -q test -Pstart}: the host's part of starting the app as Android does.
 * Robolectric creates TangoApp from the manifest; this runs the content server stand-in, reports the network up to
 * the app, launches the launcher activity, runs the main looper and each screen the app starts, and prints each
 * screen (its class, title and the first texts it shows) until one waits for the user. With {@code -Dchoose=<label>}
 * (e.g. "JLPT N5", "Kana") it then taps that option and OK on the text-selection screen, as a user does, and goes on.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    public void start() throws Exception {
        TestApp.startContentServer();
        try {
            TestApp.network(true);
            String choice = System.getProperty("choose", "");
            Intent intent = TestApp.context().getPackageManager().getLaunchIntentForPackage(TestApp.context().getPackageName());
            ActivityController<? extends Activity> screen = null;
            // Each pass builds the screen the previous one started. The loop ends when a screen
            // starts nothing within 5 s.
            while (intent != null) {
                ActivityController<? extends Activity> next = Robolectric.buildActivity(
                        Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent);
                // The order is Android's: the old screen pauses, the new one is created and
                // resumed, then the old one stops.
                if (screen != null) {
                    screen.pause();
                }
                next.setup();
                if (screen != null) {
                    screen.stop();
                    // The old screen is destroyed only if it finished or the new intent clears the
                    // task.
                    if (screen.get().isFinishing() || (intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0) {
                        screen.destroy();
                    }
                }
                screen = next;
                intent = nextScreen(screen.get());
                String ok = TestApp.context().getString(android.R.string.ok);
                // The choice is tapped only once the screen waits, then OK. OK is tapped only if
                // the choice was found and clicked.
                if (intent == null && tap(screen.get(), choice) && tap(screen.get(), ok)) {
                    System.out.println("  tapped " + choice + ", " + ok);
                    choice = "";
                    intent = nextScreen(screen.get());
                }
            }
            System.out.println("  (waits for the user)");
        } finally {
            TestApp.stopContentServer();
        }
    }

    /**
     * Runs the main looper in step with real time until the screen starts another one (returned), or until it waits
     * for the user: it started nothing for 5 s.
     */
    private static Intent nextScreen(Activity activity) throws InterruptedException {
        // The bound is wall-clock time. Each step advances the looper 20 ms and then sleeps 20 ms,
        // so background threads get real time too.
        for (long end = System.currentTimeMillis() + 5000; System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            // Checked after every step, so the first started screen is returned.
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next != null) {
                print(activity);
                return next;
            }
            Thread.sleep(20);
        }
        print(activity);
        return null;
    }

    private static void print(Activity activity) {
        List<String> texts = new ArrayList<>();
        texts(activity.getWindow().getDecorView(), texts);
        System.out.println(activity.getClass().getName() + ": " + activity.getTitle() + " "
                + (texts.size() > 8 ? texts.subList(0, 8) + " ..." : texts));
    }

    private static void texts(View view, List<String> texts) {
        // Hidden subtrees are skipped, so only what the user sees is printed.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            texts(((ViewGroup) view).getChildAt(i), texts);
        }
    }

    /** Clicks the shown view labelled {@code label}, as a user taps it. */
    private static boolean tap(Activity activity, String label) {
        ArrayList<View> views = new ArrayList<>();
        activity.getWindow().getDecorView().findViewsWithText(views, label, View.FIND_VIEWS_WITH_TEXT);
        // findViewsWithText matches substrings and ignores case; only an exact label is kept.
        views.removeIf(view -> !label.contentEquals(((TextView) view).getText()));
        // The first exact match is clicked. The result is false if there is none or no click
        // listener ran.
        return !views.isEmpty() && views.get(0).performClick();
    }
}
