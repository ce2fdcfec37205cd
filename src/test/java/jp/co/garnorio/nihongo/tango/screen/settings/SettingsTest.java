/*
 * Covers the settings screen reached from the navigation drawer, and the preference key
 * migrations. The first test plants a cached sound, tutorial flags in file3 and the same flags
 * under tu in the signed-in user's Firestore document. It then checks that the two reset actions
 * empty the cache and both flag stores. open stores both activities in fields so tearDown can end
 * them, and every test signs out afterwards.
 */
package jp.co.garnorio.nihongo.tango.screen.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.gms.tasks.Task;
import com.google.android.material.navigation.NavigationView;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.firestore.DocumentReference;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;

import java.io.File;
import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import app.startup.Settings;
import jp.co.garnorio.nihongo.tango.R;
import jp.co.garnorio.nihongo.tango.TestApp;
import jp.co.garnorio.nihongo.tango.screen.feedback.FeedbackActivity;
import jp.co.garnorio.nihongo.tango.tutorial.TutorialStep;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    private final Context context = TestApp.context();
    /**
     * Set together by open, so tearDown checks only settings.
     */
    private ActivityController<?> from;
    private ActivityController<SettingsActivity> settings;

    @After
    public void tearDown() {
        // Null when a test never opened the screen, as in the migration test.
        if (settings != null) {
            settings.pause().stop().destroy();
            from.pause().stop().destroy();
        }
        FirebaseAuth.getInstance().signOut();
    }

    @Test
    public void theDrawerOpensSettingsWhoseActionsEmptyTheAudioCacheAndClearTheTutorialFlags() throws Exception {
        File cached = new File(context.getDir("pronunciation", Context.MODE_PRIVATE), "1/23/12340.ogg");
        assertTrue(cached.getParentFile().mkdirs() && cached.createNewFile());
        context.getSharedPreferences("file3", 0).edit().putLong("h0", 1L).putLong("se1", 2L).commit();
        // Signs in so that a users document exists to hold the flags; sign-in is asynchronous,
        // hence the await.
        FirebaseAuth.getInstance().signInWithEmailLink("user@mail.example", "https://links.example/dragonfly?mode=signIn&oobCode=X");
        TestApp.await(() -> FirebaseAuth.getInstance().getCurrentUser() != null);
        DocumentReference doc = FirebaseFirestore.getInstance().collection("users")
                .document(FirebaseAuth.getInstance().getCurrentUser().getUid());
        // The remote copy of the same two flags, under tu, so the tutorial reset can be seen to
        // clear it.
        Task<Void> written = doc.set(Map.of("tu", Map.of("h0", 1L, "se1", 2L)));
        TestApp.await(written::isSuccessful);

        SettingsActivity activity = open();
        button(activity, R.id.resetLayout).performClick();
        // Waits for the resetDone text anywhere in the coordinator layout. After that, both the
        // file and its 1/23 subdirectories must be gone.
        TestApp.await(() -> contains(activity.findViewById(R.id.coordinatorLayout), context.getString(R.string.resetDone)));
        assertFalse(cached.exists());
        assertEquals(0, context.getDir("pronunciation", Context.MODE_PRIVATE).list().length);

        button(activity, R.id.tutorialResetLayout).performClick();
        // The local flags are cleared at once, while the remote document must be read again to
        // show tu as an empty map.
        assertTrue(context.getSharedPreferences("file3", 0).getAll().isEmpty());
        Task<DocumentSnapshot> read = doc.get();
        TestApp.await(read::isSuccessful);
        assertEquals(Map.of(), read.getResult().getData().get("tu"));
    }

    @Test
    public void theUpgradeMovesTheLegacyKeysAndKeepsTheCurrentOnes() {
        // key1 and Home1 are legacy names here; C and h0 are current ones.
        context.getSharedPreferences("file1", 0).edit().putBoolean("key1", false).putBoolean("C", false).commit();
        context.getSharedPreferences("file3", 0).edit().putLong("Home1", 1L).putLong("h0", 2L).commit();
        Settings.migrateLegacyKeys(context); // as NihongoDbHelper.onUpgrade from a version before 29
        TutorialStep.migrateKeys(context);

        Map<String, ?> settings = context.getSharedPreferences("file1", 0).getAll();
        assertEquals(false, settings.get("0")); // key1, the first legacy key
        assertFalse(settings.containsKey("key1"));
        assertEquals(false, settings.get("C"));
        // Home1 becomes h1 with its value kept, while h0 is left as it was.
        assertEquals(Map.of("h1", 1L, "h0", 2L), context.getSharedPreferences("file3", 0).getAll());
    }

    private SettingsActivity open() {
        from = Robolectric.buildActivity(FeedbackActivity.class).setup();
        NavigationView navigation = from.get().findViewById(R.id.navigationView);
        // The drawer item records an intent on the feedback screen's shadow, and that intent is
        // built into the activity under test.
        navigation.getMenu().performIdentifierAction(R.id.navSettings, 0);
        Intent intent = shadowOf(from.get()).getNextStartedActivity();
        settings = Robolectric.buildActivity(SettingsActivity.class, intent).setup();
        return settings.get();
    }

    private static View button(SettingsActivity activity, int layout) {
        // Each reset row is a layout whose second child is its button.
        return ((ViewGroup) activity.findViewById(layout)).getChildAt(1);
    }

    /**
     * Searches the view tree depth first for a TextView with exactly this text; an empty group
     * gives false.
     */
    private static boolean contains(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (contains(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
