/*
 * Checks the feedback screen that the settings drawer opens, which sends its text through a mail
 * app. setUp registers an activity that handles ACTION_SENDTO with the mailto scheme, so the app
 * has a handler to send to, and it sets the plan that the mail body's textbook line reflects. open
 * fills both controllers, and tearDown destroys both, so every test must call open. One test
 * checks that the mail intent carries the subject, an empty recipient list and the device, app and
 * feedback details, and that the screen then finishes; the other checks that an empty text sends
 * nothing.
 */
package jp.co.garnorio.nihongo.tango.screen.feedback;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.view.View;
import android.widget.EditText;

import com.google.android.material.navigation.NavigationView;

import java.util.ArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPackageManager;

import app.startup.Settings;
import jp.co.garnorio.nihongo.tango.R;
import jp.co.garnorio.nihongo.tango.TestApp;
import jp.co.garnorio.nihongo.tango.screen.settings.SettingsActivity;

@RunWith(RobolectricTestRunner.class)
public class FeedbackTest {

    private ActivityController<SettingsActivity> settings;
    private ActivityController<FeedbackActivity> feedback;

    @Before
    public void setUp() {
        // The device's mail app, which answers the mailto: intent
        ComponentName mail = new ComponentName("org.example.mail", "org.example.mail.Compose");
        ShadowPackageManager packages = shadowOf(TestApp.context().getPackageManager());
        // The handler is added only if it isn't registered yet, and it gets the SENDTO filter with
        // the default category, so a SENDTO mailto intent resolves to it.
        packages.addActivityIfNotPresent(mail);
        IntentFilter filter = new IntentFilter(Intent.ACTION_SENDTO);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme("mailto");
        packages.addIntentFilterForActivity(mail, filter);
        Settings.setPlan(TestApp.context(), 0, 1);
    }

    @After
    public void tearDown() {
        feedback.pause().stop().destroy();
        settings.pause().stop().destroy();
    }

    @Test
    public void theDrawerOpensFeedbackWhoseTextIsSentByMailWithTheDetails() {
        FeedbackActivity activity = open();
        EditText text = activity.findViewById(R.id.answerInput);
        text.setText("The N4 list misses a word.");
        button(activity, R.string.sendButton).performClick();

        Intent mail = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:", mail.getDataString());
        assertEquals("Feedback", mail.getStringExtra(Intent.EXTRA_SUBJECT));
        assertArrayEquals(new String[] {""}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
        assertEquals("Android Version: " + Build.VERSION.RELEASE + "\nApp version: 6.2.8\nApp locale: en\n"
                + "User ID: (local user)\nTextbook: 0001\n\nFeedback type: other\nFeedback: The N4 list misses a word.\n",
                mail.getStringExtra(Intent.EXTRA_TEXT));
        // Sending closes the feedback screen.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void emptyTextIsRefused() {
        FeedbackActivity activity = open();
        button(activity, R.string.sendButton).performClick();
        // With no text, no intent is started and the screen stays open.
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertFalse(activity.isFinishing());
    }

    private FeedbackActivity open() {
        settings = Robolectric.buildActivity(SettingsActivity.class).setup();
        NavigationView navigation = settings.get().findViewById(R.id.navigationView);
        navigation.getMenu().performIdentifierAction(R.id.navFeedback, 0);
        // The drawer item starts the feedback screen, and its intent is reused to build that
        // screen.
        Intent intent = shadowOf(settings.get()).getNextStartedActivity();
        feedback = Robolectric.buildActivity(FeedbackActivity.class, intent).setup();
        return feedback.get();
    }

    private static View button(FeedbackActivity activity, int label) {
        ArrayList<View> found = new ArrayList<>();
        // Finds views by their visible label text and requires exactly one match, so a duplicate
        // or missing label fails the test.
        activity.getWindow().getDecorView().findViewsWithText(found, activity.getString(label), View.FIND_VIEWS_WITH_TEXT);
        assertEquals(1, found.size());
        return found.get(0);
    }
}
