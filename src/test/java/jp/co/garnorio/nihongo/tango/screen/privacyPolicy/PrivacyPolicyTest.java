/*
 * Checks the privacy policy screen reached from the settings drawer, whose text comes from the
 * content server TestApp runs for the whole class. shown() drives the path: it opens
 * SettingsActivity, fires the drawer item, builds PrivacyPolicyActivity from the recorded intent
 * and waits for the progress bar to go away. Every controller it builds goes into opened, so that
 * tearDown can take each one down after the test. Methods run in name order because the error test
 * stops the shared server.
 */
package jp.co.garnorio.nihongo.tango.screen.privacyPolicy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.TextView;

import com.google.android.material.navigation.NavigationView;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import jp.co.garnorio.nihongo.tango.R;
import jp.co.garnorio.nihongo.tango.TestApp;
import jp.co.garnorio.nihongo.tango.screen.settings.SettingsActivity;

@RunWith(RobolectricTestRunner.class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class PrivacyPolicyTest {

    /**
     * Filled by shown() with one settings and one policy controller per call, so the error test,
     * which calls it twice, leaves four.
     */
    private final List<ActivityController<?>> opened = new ArrayList<>();

    @BeforeClass
    public static void server() throws Exception {
        TestApp.startContentServer();
    }

    @AfterClass
    public static void stop() {
        TestApp.stopContentServer();
    }

    @Before
    public void setUp() {
        // Network is turned back on before each test because the error test turns it off.
        TestApp.network(true);
    }

    @After
    public void tearDown() {
        for (ActivityController<?> controller : opened) {
            controller.pause().stop().destroy();
        }
    }

    @Test
    public void theDrawerOpensThePolicyServedForTheLocaleShownWithoutItsTitle() {
        TextView page = shown();
        String text = page.getText().toString();
        assertTrue(text, text.startsWith("Nihongo Tango stores your study progress, bookmarks and settings"));
        assertTrue(text.contains("Questions: use Feedback in the app menu."));
        // The policy's heading is expected to be stripped, leaving only the body.
        assertFalse(text.contains("Privacy Policy"));
        // A LinkMovementMethod makes the links in the text respond to taps.
        assertTrue(page.getMovementMethod() instanceof LinkMovementMethod);
    }

    @Test
    public void withTheServerStoppedOrOfflineTheErrorTextIsShown() { // runs last: it stops the server
        String error = TestApp.context().getString(R.string.errorMessage);
        // First case: the server is up but the network is off.
        TestApp.network(false);
        assertEquals(error, shown().getText().toString());

        TestApp.network(true);
        // Second case: the network is back on but the server is down; both cases must yield the
        // same error string.
        TestApp.stopContentServer();
        assertEquals(error, shown().getText().toString());
    }

    private TextView shown() {
        ActivityController<SettingsActivity> settings = Robolectric.buildActivity(SettingsActivity.class).setup();
        opened.add(settings);
        NavigationView navigation = settings.get().findViewById(R.id.navigationView);
        navigation.getMenu().performIdentifierAction(R.id.navPrivacyPolicy, 0);
        Intent intent = shadowOf(settings.get()).getNextStartedActivity();
        ActivityController<PrivacyPolicyActivity> policy = Robolectric.buildActivity(PrivacyPolicyActivity.class, intent).setup();
        opened.add(policy);
        View progress = policy.get().findViewById(R.id.progressBar);
        // A GONE progress bar marks the end of the load, whether it worked or not, so the text is
        // read only after that.
        TestApp.await(() -> progress.getVisibility() == View.GONE);
        return policy.get().findViewById(R.id.drawerToolbarTitle);
    }
}
