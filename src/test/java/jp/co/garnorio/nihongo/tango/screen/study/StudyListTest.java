/*
 * Checks the study list of the chosen textbook, whose units come from the content server TestApp
 * runs for the class. Each test starts with a fresh database and nothing owned, picks a textbook
 * through TestApp.chooseTextbook, and then open builds StudyListActivity and waits for the
 * expected row count. Clicks on row views are checked through started, which reads the next
 * started intent and its unit extra. The fab leads to HomeActivity for textbook 0 and to
 * GojuonActivity for textbook 1.
 */
package jp.co.garnorio.nihongo.tango.screen.study;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.billingclient.api.BillingClient;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.binding.DrawerScreenBaseBinding;
import app.startup.StartupFlow;
import app.study.StudyUnit;
import jp.co.garnorio.nihongo.tango.R;
import jp.co.garnorio.nihongo.tango.TestApp;
import jp.co.garnorio.nihongo.tango.screen.gojuon.GojuonActivity;
import jp.co.garnorio.nihongo.tango.screen.home.HomeActivity;
import jp.co.garnorio.nihongo.tango.screen.study.ankiCard.startingAnkiCard.StartingAnkiCardActivity;
import jp.co.garnorio.nihongo.tango.screen.study.question.question.QuestionActivity;
import jp.co.garnorio.nihongo.tango.screen.study.question.startingQuestion.StartingQuestionActivity;
import util.AppUtils;

/** The study list of the chosen textbook, its units as the content stand-in serves them. */
@RunWith(RobolectricTestRunner.class)
public class StudyListTest {

    @BeforeClass
    public static void server() throws Exception {
        TestApp.startContentServer();
    }

    @AfterClass
    public static void stop() {
        TestApp.stopContentServer();
    }

    @Before
    public void setUp() throws Exception {
        TestApp.freshDatabase();
        // Nothing is owned, so only the free units are unlocked unless a test grants a product.
        BillingClient.setOwnedProductsForTest();
    }

    @Test
    public void theUnitsShowTheirScoreAndLockAndOpenTheirStartingScreens() throws Exception {
        TestApp.chooseTextbook(0, 0);
        // half of unit 1's questions answered right, one question answered wrong (a review row)
        TestApp.onDbThread(() -> {
            // Setting seigo = 1 marks these questions as answered right, which gives row 0 its
            // level of 5000 below.
            TestApp.db().execSQL("update question set seigo = 1 where no in (11, 12, 13, 21, 22)");
            // The history row for question 31 gives the list an extra row at position 1, whose
            // click below opens QuestionActivity with unit number -1.
            TestApp.db().execSQL("insert into question_history values ('20240101', 31, 3, 2, 0)");
            return null;
        });
        // Four rows: the extra row at 1 and three units, so the units sit at positions 0, 2 and 3.
        StudyListActivity activity = open(4);
        RecyclerView list = activity.findViewById(R.id.recyclerView);

        View free = TestApp.row(list, 0);
        assertEquals("Unit 1: At school", ((TextView) free.findViewById(R.id.K3)).getText().toString());
        // Drawable levels run from 0 to 10000, so 5000 is half.
        assertEquals(5000, free.findViewById(R.id.V0).getBackground().getLevel());
        // The meter colour must differ between the half-known unit and the unstudied one.
        assertNotEquals(meter(free), meter(TestApp.row(list, 2))); // half known, not studied
        assertEquals(View.VISIBLE, free.findViewById(R.id.r).getVisibility());
        // Without a purchase, rows 2 and 3 hide both the r and the c2 views.
        for (int position = 2; position <= 3; position++) {
            View locked = TestApp.row(list, position);
            assertEquals(View.GONE, locked.findViewById(R.id.r).getVisibility());
            assertEquals(View.GONE, locked.findViewById(R.id.c2).getVisibility());
        }

        free.findViewById(R.id.r).performClick();
        // Clicking r starts StartingAnkiCardActivity and clicking c2 starts
        // StartingQuestionActivity, both for unit 0.
        assertEquals(0, started(activity, StartingAnkiCardActivity.class).getUnitNo());
        free.findViewById(R.id.c2).performClick();
        assertEquals(0, started(activity, StartingQuestionActivity.class).getUnitNo());
        TestApp.row(list, 1).findViewById(R.id.c2).performClick();
        // The extra row's unit number is -1, not a real unit.
        assertEquals(-1, started(activity, QuestionActivity.class).getUnitNo());
        // binding is a private field of the activity, so it is read by reflection through
        // TestApp.field.
        binding(activity).fab.performClick();
        assertEquals(HomeActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aPurchaseOfTheTextbookUnlocksItsOtherUnits() throws Exception {
        TestApp.chooseTextbook(0, 0);
        // Owning this product and restarting the session lets the app pick up the purchase;
        // waiting for isN5Unlocked makes sure it has done so before the list is built.
        BillingClient.setOwnedProductsForTest("030.unlock_n5");
        StartupFlow.getInstance().restartSession(TestApp.context());
        TestApp.await(() -> AppUtils.isN5Unlocked(TestApp.context()));

        // Three rows and no extra one, since no history row is inserted here.
        RecyclerView list = open(3).findViewById(R.id.recyclerView);
        for (int position = 0; position < 3; position++) {
            assertEquals(View.VISIBLE, TestApp.row(list, position).findViewById(R.id.r).getVisibility());
        }
    }

    @Test
    public void theKanaCourseGoesStraightToTheQuiz() throws Exception {
        // Textbook 1 gives two rows, and its free unit hides the r view.
        TestApp.chooseTextbook(1, 0);
        StudyListActivity activity = open(2);
        View free = TestApp.row(activity.findViewById(R.id.recyclerView), 0);
        assertEquals(View.GONE, free.findViewById(R.id.r).getVisibility());

        free.findViewById(R.id.c2).performClick();
        // Here c2 opens QuestionActivity directly rather than a starting screen.
        StudyUnit unit = started(activity, QuestionActivity.class);
        assertEquals(1, unit.getTextNo());
        assertEquals(0, unit.getUnitNo());
        binding(activity).fab.performClick();
        assertEquals(GojuonActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    private static StudyListActivity open(int rows) {
        StudyListActivity activity = Robolectric.buildActivity(StudyListActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        // Rows load asynchronously; waiting for the exact count avoids checking a partly filled
        // list.
        TestApp.await(() -> list.getAdapter().getItemCount() == rows);
        return activity;
    }

    /** The colour that a row's score meter shows. */
    private static int meter(View row) {
        // getCurrent returns the drawable the background is showing now; the cast requires it to
        // be a GradientDrawable, whose default colour is compared.
        return ((GradientDrawable) row.findViewById(R.id.V0).getBackground().getCurrent()).getColor().getDefaultColor();
    }

    private static DrawerScreenBaseBinding binding(StudyListActivity activity) throws Exception {
        return (DrawerScreenBaseBinding) TestApp.field(activity, "binding");
    }

    private static StudyUnit started(StudyListActivity activity, Class<?> screen) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        // The unit travels as a Parcelable extra under "unit", the same key that AnkiCardTest's
        // open uses.
        return intent.getParcelableExtra("unit");
    }
}
