/*
 * Robolectric tests of the questionnaire dialogs that GojuonActivity shows when the user comes
 * back from a kana page. Each test sets plan (1, 0), turns the network on and builds a new Gojuon
 * screen. returnFromKana taps the あ cell, checks that KanaActivity started, then pauses and
 * resumes the screen and reports the dialog showing under a tag. Yes on the first dialog leads to
 * a store question, and no leads to a feedback question. setAgo moves times stored in the "file1"
 * preferences into the past to get past waiting periods.
 */
package questionnaire;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import java.time.Duration;
import java.util.ArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import app.startup.Settings;
import jp.co.garnorio.nihongo.tango.R;
import jp.co.garnorio.nihongo.tango.TestApp;
import jp.co.garnorio.nihongo.tango.screen.feedback.FeedbackActivity;
import jp.co.garnorio.nihongo.tango.screen.gojuon.GojuonActivity;
import jp.co.garnorio.nihongo.tango.screen.gojuon.kana.KanaActivity;

@RunWith(RobolectricTestRunner.class)
public class QuestionnaireTest {

    private ActivityController<GojuonActivity> gojuon;

    @Before
    public void setUp() {
        Settings.setPlan(TestApp.context(), 1, 0);
        // Each test starts online; the last test shows that nothing is asked offline.
        TestApp.network(true);
        gojuon = Robolectric.buildActivity(GojuonActivity.class).setup();
    }

    @After
    public void tearDown() {
        // setUp builds a new Gojuon screen for each test, and it is destroyed here.
        gojuon.pause().stop().destroy();
    }

    @Test
    public void theFifthReturnFromAKanaAsksAndYesLeadsToTheStore() {
        for (int i = 0; i < 4; i++) {
            // The first four returns ask nothing; the fifth shows Questionnaire1Dialog.
            assertNull(returnFromKana("Questionnaire1Dialog"));
        }
        answer(returnFromKana("Questionnaire1Dialog"), AlertDialog.BUTTON_POSITIVE);
        // Yes on Questionnaire2Dialog opens a market: link by ACTION_VIEW and sets the flag that
        // isOptionLowerT reads.
        answer(dialog("Questionnaire2Dialog"), AlertDialog.BUTTON_POSITIVE);
        Intent store = shadowOf(gojuon.get()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market", store.getData().getScheme());
        assertTrue(Settings.isOptionLowerT(TestApp.context()));
    }

    @Test
    public void yesOnADeviceWithoutAStoreAppAsksAgainLater() {
        // With checkActivities on, Robolectric throws ActivityNotFoundException for an intent that
        // no activity resolves, so the market link cannot open; the test expects nothing started
        // and the flag still false.
        shadowOf(gojuon.get().getApplication()).checkActivities(true);
        for (int i = 0; i < 4; i++) {
            // Four increments take the place of the first four returns, so the next return asks.
            Settings.incrementCounter(TestApp.context());
        }
        answer(returnFromKana("Questionnaire1Dialog"), AlertDialog.BUTTON_POSITIVE);
        answer(dialog("Questionnaire2Dialog"), AlertDialog.BUTTON_POSITIVE);
        assertNull(shadowOf(gojuon.get()).getNextStartedActivity());
        assertFalse(Settings.isOptionLowerT(TestApp.context()));
    }

    @Test
    public void noLeadsToFeedbackLaterPostponesAndAnAnswerEndsIt() {
        for (int i = 0; i < 4; i++) {
            Settings.incrementCounter(TestApp.context());
        }
        answer(returnFromKana("Questionnaire1Dialog"), AlertDialog.BUTTON_NEGATIVE);
        // Neutral on the feedback dialog postpones it: the flag stays false and the next return
        // asks nothing.
        answer(dialog("Questionnaire3Dialog"), AlertDialog.BUTTON_NEUTRAL);
        assertFalse(Settings.isOptionLowerT(TestApp.context()));
        assertNull(returnFromKana("Questionnaire1Dialog"));
        // Moving the time under key "16" back by 21 minutes lets the next return ask again.
        setAgo("16", Duration.ofMinutes(21));

        answer(returnFromKana("Questionnaire1Dialog"), AlertDialog.BUTTON_NEGATIVE);
        // Positive opens FeedbackActivity and sets the flag, after which returns ask no more.
        answer(dialog("Questionnaire3Dialog"), AlertDialog.BUTTON_POSITIVE);
        assertEquals(FeedbackActivity.class.getName(),
                shadowOf(gojuon.get()).getNextStartedActivity().getComponent().getClassName());
        assertTrue(Settings.isOptionLowerT(TestApp.context()));
        assertNull(returnFromKana("Questionnaire1Dialog"));
    }

    @Test
    public void notAskedOfflineNorWithinEightDaysOfAYes() {
        for (int i = 0; i < 4; i++) {
            Settings.incrementCounter(TestApp.context());
        }
        TestApp.network(false);
        assertNull(returnFromKana("Questionnaire1Dialog"));
        TestApp.network(true);
        // Storing the "s" time now blocks the question; moving it back 8 days and 1 minute lets
        // the question through.
        Settings.saveTimestampS(TestApp.context());
        assertNull(returnFromKana("Questionnaire1Dialog"));
        setAgo("s", Duration.ofDays(8).plusMinutes(1));
        assertNotNull(returnFromKana("Questionnaire1Dialog"));
    }

    // Moves a time the app stored back into the past
    private static void setAgo(String key, Duration ago) {
        // Mode 0 is MODE_PRIVATE; apply changes the in-memory values at once, so the app's next
        // read sees the earlier time.
        TestApp.context().getSharedPreferences("file1", 0).edit()
                .putLong(key, System.currentTimeMillis() - ago.toMillis()).apply();
    }

    // Taps a kana of the table, comes back from its page, and returns the dialog then shown under the tag
    private AlertDialog returnFromKana(String tag) {
        ArrayList<View> found = new ArrayList<>();
        gojuon.get().getWindow().getDecorView().findViewsWithText(found, "あ", View.FIND_VIEWS_WITH_TEXT);
        // Only the text view with id txt_hamon counts, so other views reading あ are dropped; its
        // parent is the cell that takes the click.
        found.removeIf(text -> text.getId() != R.id.txt_hamon);
        ((View) found.get(0).getParent()).performClick();
        assertEquals(KanaActivity.class.getName(),
                shadowOf(gojuon.get()).getNextStartedActivity().getComponent().getClassName());
        // Pausing and resuming plays the return from the kana page, and that is when the question
        // is decided.
        gojuon.pause().resume();
        return dialog(tag);
    }

    private AlertDialog dialog(String tag) {
        // Idling first lets pending fragment transactions commit, so a dialog shown on resume can
        // be found by its tag.
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment fragment = (DialogFragment) gojuon.get().getSupportFragmentManager().findFragmentByTag(tag);
        Dialog dialog = fragment == null ? null : fragment.getDialog();
        // Gives null both when no fragment has the tag and when its dialog is not showing, so
        // assertNull covers "not asked".
        return dialog != null && dialog.isShowing() ? (AlertDialog) dialog : null;
    }

    private static void answer(AlertDialog dialog, int which) {
        dialog.getButton(which).performClick();
        // Idling after the click lets the next dialog or started activity settle before the caller
        // looks.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
