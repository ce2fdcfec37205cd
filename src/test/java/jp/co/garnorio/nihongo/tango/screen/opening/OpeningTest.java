/*
 * Checks, under Robolectric, which screen the opening activity starts next: the textbook chooser
 * on a fresh install, and the home or gojuon screen once Settings holds a plan. Each test builds
 * OpeningActivity and reads the next started intent through nextScreen. The third test pauses the
 * screen before its logo work ends, to show that nothing is started until the screen resumes.
 */
package jp.co.garnorio.nihongo.tango.screen.opening;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import app.startup.Settings;
import jp.co.garnorio.nihongo.tango.TestApp;
import jp.co.garnorio.nihongo.tango.screen.gojuon.GojuonActivity;
import jp.co.garnorio.nihongo.tango.screen.home.HomeActivity;
import jp.co.garnorio.nihongo.tango.screen.textSelection.TextSelectionActivity;

@RunWith(RobolectricTestRunner.class)
public class OpeningTest {

    @Test
    public void aFreshInstallGoesOnToChooseATextbook() {
        assertEquals(TextSelectionActivity.class.getName(), nextScreen(Robolectric.buildActivity(OpeningActivity.class).setup()));
    }

    @Test
    public void aLaterStartGoesStraightToTheChosenTextbooksScreen() {
        // The plan values decide the target: (0, 1) leads to HomeActivity and (1, 0) to
        // GojuonActivity, as the asserts expect.
        Settings.setPlan(TestApp.context(), 0, 1);
        assertEquals(HomeActivity.class.getName(), nextScreen(Robolectric.buildActivity(OpeningActivity.class).setup()));
        Settings.setPlan(TestApp.context(), 1, 0);
        assertEquals(GojuonActivity.class.getName(), nextScreen(Robolectric.buildActivity(OpeningActivity.class).setup()));
    }

    @Test
    public void consentGivenWhileTheScreenIsPausedGoesOnWhenItResumes() {
        // the logo animation (which asks for consent at its end) runs only once the screen is shown: here, paused
        ActivityController<OpeningActivity> opening = Robolectric.buildActivity(OpeningActivity.class)
                .create().start().resume().pause().visible();
        // The wait for the progress bar to show means the logo work has reached its end while the
        // screen is paused; only then does the null check prove that the start was held back.
        TestApp.await(() -> opening.get().findViewById(jp.co.garnorio.nihongo.tango.R.id.progressBar).isShown());
        assertNull(shadowOf(opening.get()).peekNextStartedActivity());
        opening.resume();
        assertEquals(TextSelectionActivity.class.getName(), nextScreen(opening));
    }

    /**
     * The peek waits without consuming the intent, and getNextStartedActivity then removes it, so
     * a second call sees the next start or null.
     */
    private static String nextScreen(ActivityController<OpeningActivity> opening) {
        TestApp.await(() -> shadowOf(opening.get()).peekNextStartedActivity() != null);
        return shadowOf(opening.get()).getNextStartedActivity().getComponent().getClassName();
    }
}
