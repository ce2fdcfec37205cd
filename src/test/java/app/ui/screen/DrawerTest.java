/*
 * Checks the navigation drawer from a settings screen. The menu has exactly as many items as the
 * table, so an added or removed item fails the test. Each item's action is handled and starts its
 * expected screen, and that screen, started with the recorded intent, does not finish itself
 * during setup.
 */
package app.ui.screen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import com.google.android.material.navigation.NavigationView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import app.startup.Settings;
import jp.co.garnorio.nihongo.tango.R;
import jp.co.garnorio.nihongo.tango.TestApp;
import jp.co.garnorio.nihongo.tango.screen.account.AccountActivity;
import jp.co.garnorio.nihongo.tango.screen.dictionary.DictionaryActivity;
import jp.co.garnorio.nihongo.tango.screen.feedback.FeedbackActivity;
import jp.co.garnorio.nihongo.tango.screen.gojuon.GojuonActivity;
import jp.co.garnorio.nihongo.tango.screen.home.HomeActivity;
import jp.co.garnorio.nihongo.tango.screen.privacyPolicy.PrivacyPolicyActivity;
import jp.co.garnorio.nihongo.tango.screen.settings.SettingsActivity;
import jp.co.garnorio.nihongo.tango.screen.store.StoreActivity;
import jp.co.garnorio.nihongo.tango.screen.study.StudyListActivity;
import jp.co.garnorio.nihongo.tango.screen.textSelection.TextSelectionActivity;
import jp.co.garnorio.nihongo.tango.screen.wordList.WordListActivity;

@RunWith(RobolectricTestRunner.class)
public class DrawerTest {

    @Test
    public void eachDrawerItemOpensItsScreen() {
        // Sets plan type 0, variant 0 before any screen starts.
        Settings.setPlan(TestApp.context(), 0, 0);
        // Pairs of a menu item id and the activity class it must start.
        Object[][] items = {
            {R.id.navHome, HomeActivity.class}, {R.id.navStudyList, StudyListActivity.class},
            {R.id.navWordList, WordListActivity.class}, {R.id.navDictionary, DictionaryActivity.class},
            {R.id.navTextSelection, TextSelectionActivity.class}, {R.id.navSettings, SettingsActivity.class},
            {R.id.navFeedback, FeedbackActivity.class}, {R.id.navStore, StoreActivity.class},
            {R.id.navGojuon, GojuonActivity.class}, {R.id.navPrivacyPolicy, PrivacyPolicyActivity.class},
            {R.id.navAccount, AccountActivity.class}};
        // The settings screen hosts the drawer that is tested.
        ActivityController<SettingsActivity> host = Robolectric.buildActivity(SettingsActivity.class).setup();
        NavigationView navigation = host.get().findViewById(R.id.navigationView);
        assertEquals(items.length, navigation.getMenu().size());
        for (Object[] item : items) {
            // Returns true only when the menu handled the item.
            assertTrue(navigation.getMenu().performIdentifierAction((Integer) item[0], 0));
            // Takes the recorded intent from the host, so the next item's check sees only its own
            // start.
            Intent intent = shadowOf(host.get()).getNextStartedActivity();
            // Compares class names, because the intent holds only the component name.
            assertEquals(((Class<?>) item[1]).getName(), intent.getComponent().getClassName());
            // Builds the screen from the same intent so that any extras reach it.
            ActivityController<? extends Activity> screen =
                    Robolectric.buildActivity(((Class<?>) item[1]).asSubclass(Activity.class), intent).setup();
            // A screen that closes itself at once, for example for a missing precondition, fails
            // here.
            assertFalse(screen.get().isFinishing());
            // Each screen is destroyed before the next item is tried.
            screen.pause().stop().destroy();
        }
        host.pause().stop().destroy();
    }
}
