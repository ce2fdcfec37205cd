/*
 * Robolectric tests of the tutorial overlay, the view of a fragment hosted by both Home and the
 * flash-card result list. The first test follows one Home tip through its life. A session is
 * recorded today and the tip shows. Dismissing it stores "h0" among TutorialStep's values, and a
 * second visit shows nothing. The reset in Settings empties those values, and the next visit shows
 * the tip again. The second test builds the result list from the extras the card screen sends and
 * checks its first message.
 */
package jp.co.garnorio.nihongo.tango.tutorial;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import app.startup.Settings;
import app.study.StudyUnit;
import app.study.VocabWord;
import app.study2.TotalStudyUpdate;
import jp.co.garnorio.nihongo.tango.R;
import jp.co.garnorio.nihongo.tango.TestApp;
import jp.co.garnorio.nihongo.tango.screen.home.HomeActivity;
import jp.co.garnorio.nihongo.tango.screen.settings.SettingsActivity;
import jp.co.garnorio.nihongo.tango.screen.study.ankiCard.resultList.AcResultListActivity;
import jp.co.garnorio.nihongo.util.FuriganaTextView;

@RunWith(RobolectricTestRunner.class)
public class TutorialTest {

    @Test
    public void homeShowsItsFirstTipOnceUntilTheSettingsResetIt() throws Exception {
        // Both tests choose plan (0, 0) first, and the unit they record or list is created for the
        // same pair.
        Settings.setPlan(TestApp.context(), 0, 0);
        // a flash-card session of today, as the card screen records it
        new TotalStudyUpdate(TestApp.context(), System.currentTimeMillis(), 60000L,
                StudyUnit.createUnit(TestApp.context(), 0, 0), Collections.emptyList()).schedule();

        ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class).setup();
        View overlay = overlay(home.get());
        // The overlay turns visible only after setup, hence the wait.
        TestApp.await(() -> overlay.getVisibility() == View.VISIBLE);
        FuriganaTextView message = overlay.findViewById(R.id.tutorial_message_text);
        assertEquals(home.get().getString(R.string.tutorialHome4), message.getText());
        overlay.findViewById(R.id.tutorial_dismiss_button).performClick();
        // The click hides the overlay at once, with no looper idle needed.
        assertNotEquals(View.VISIBLE, overlay.getVisibility());
        assertTrue(TutorialStep.getAllValues(TestApp.context()).containsKey("h0"));
        // This first Home is destroyed, so each later visit starts a new one.
        home.pause().stop().destroy();

        // The stored "h0" keeps the tip hidden on this second visit.
        assertNotEquals(View.VISIBLE, visitHome());

        ActivityController<SettingsActivity> settings = Robolectric.buildActivity(SettingsActivity.class).setup();
        ViewGroup reset = settings.get().findViewById(R.id.tutorialResetLayout);
        // The tapped control is the reset layout's second child, so this step depends on the order
        // of the layout's children.
        reset.getChildAt(1).performClick();
        settings.pause().stop().destroy();
        assertTrue(TutorialStep.getAllValues(TestApp.context()).isEmpty());

        assertEquals(View.VISIBLE, visitHome());
    }

    @Test
    public void aResultListOnAPhoneFirstPointsAtARowsBookmark() {
        Settings.setPlan(TestApp.context(), 0, 0);
        StudyUnit unit = StudyUnit.createUnit(TestApp.context(), 0, 0);
        ArrayList<VocabWord> words = new ArrayList<>(Arrays.asList(new VocabWord(unit, 1, "水"), new VocabWord(unit, 2, "火")));
        // as the card screen opens it at the end of a session
        Intent intent = new Intent(TestApp.context(), AcResultListActivity.class)
                .putExtra("time", 60000L).putExtra("unit", unit).putParcelableArrayListExtra("itemList", words);
        ActivityController<AcResultListActivity> list = Robolectric.buildActivity(AcResultListActivity.class, intent).setup();
        View overlay = list.get().getSupportFragmentManager().findFragmentById(R.id.tutorial_fragment).getView();
        TestApp.await(() -> overlay.getVisibility() == View.VISIBLE);
        FuriganaTextView message = overlay.findViewById(R.id.tutorial_message_text);
        // On this screen the overlay's message is tutorialList3, shown for the two-word session
        // built above.
        assertEquals(list.get().getString(R.string.tutorialList3), message.getText());
        list.pause().stop().destroy();
    }

    private static View overlay(HomeActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.frg_tutorial).getView();
    }

    // Opens Home, waits for its data and its tutorial check, and returns the overlay's visibility
    private static int visitHome() throws Exception {
        ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class).setup();
        View calendar = home.get().findViewById(R.id.recyclerView);
        TestApp.await(() -> calendar.getVisibility() == View.VISIBLE);
        TestApp.onDbThread(() -> null);
        // Idling the main looper runs every task already posted to it, so the overlay is read
        // after them.
        shadowOf(Looper.getMainLooper()).idle();
        int visibility = overlay(home.get()).getVisibility();
        home.pause().stop().destroy();
        return visibility;
    }
}
