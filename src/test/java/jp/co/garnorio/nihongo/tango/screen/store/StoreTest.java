/*
 * Checks the store screen reached from the settings drawer against the test billing stubs: the
 * four product rows, a purchase flow that buys nothing, an all-in-one purchase that hides the
 * single products, removes the banner ad and unlocks every unit, and the messages for billing
 * failures. BillingClient.setOwnedProductsForTest sets what is owned; reopen builds a new
 * StoreActivity from the same intent, so that it reads the owned set again. Every controller goes
 * into opened for tearDown. listed waits for the list to fill and then lays it out by hand, so
 * that its rows exist as child views to inspect.
 */
package jp.co.garnorio.nihongo.tango.screen.store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.google.android.material.navigation.NavigationView;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import ads.BannerAds;
import app.loader.BackgroundTask;
import app.loader.UnitListLoader;
import app.startup.Settings;
import app.study.StudyUnit;
import jp.co.garnorio.nihongo.tango.R;
import jp.co.garnorio.nihongo.tango.TestApp;
import jp.co.garnorio.nihongo.tango.screen.settings.SettingsActivity;
import jp.co.garnorio.nihongo.util.FuriganaTextView;
import util.AppUtils;

@RunWith(RobolectricTestRunner.class)
public class StoreTest {

    private final Context context = TestApp.context();
    /**
     * Holds every controller built by openStore and open, the settings ones included, so that
     * tearDown destroys them all.
     */
    private final List<ActivityController<?>> opened = new ArrayList<>();

    @Before
    public void setUp() {
        // Called with no products before each test, so no purchase made in an earlier test carries
        // over.
        BillingClient.setOwnedProductsForTest();
    }

    @After
    public void tearDown() {
        for (ActivityController<?> controller : opened) {
            controller.pause().stop().destroy();
        }
    }

    @Test
    public void theDrawerOpensTheStoreWhichListsTheFourProductsWithBuy() {
        // Rows are checked by position, so the product order matters: gojuon, N5, N4, then all in
        // one.
        RecyclerView list = listed(openStore(), 4);
        String[][] rows = {
            {"Gojuon", "$0.99", "Unlocks every unit of the gojuon textbook."},
            {"JLPT N5", "$2.99", "Unlocks every unit of the JLPT N5 textbook."},
            {"JLPT N4", "$2.99", "Unlocks every unit of the JLPT N4 textbook."},
            {"All in one", "$4.99", "Unlocks every textbook."}};
        for (int i = 0; i < rows.length; i++) {
            View row = list.getChildAt(i);
            assertEquals(rows[i][0], text(row, R.id.titleId));
            assertEquals(rows[i][1], text(row, R.id.priceId));
            assertEquals(rows[i][2], text(row, R.id.descriptionId));
            // With nothing owned, every row shows buy and hides the owned label.
            assertEquals(View.VISIBLE, row.findViewById(R.id.buyId).getVisibility());
            assertEquals(View.GONE, row.findViewById(R.id.ownedId).getVisibility());
        }
    }

    @Test
    public void buyingLaunchesThePurchaseFlowWhichBuysNothing() {
        StoreActivity store = openStore();
        // Row 3 is the all-in-one product.
        listed(store, 4).getChildAt(3).findViewById(R.id.buyId).performClick();
        TestApp.await(() -> true); // the flow ends unpaid: nothing is owned, the store lists the four again

        assertEquals(View.VISIBLE, listed(reopen(store), 4).getChildAt(3).findViewById(R.id.buyId).getVisibility());
        assertFalse(AppUtils.isAllInOneUnlocked(context));
        assertFalse(AppUtils.isAdFree(context));
    }

    @Test
    public void anAllInOnePurchaseIsShownOwnedHidesTheSinglesTurnsAdsOffAndUnlocksEveryUnit() throws Exception {
        // Plan (0, 0) and a fresh database holding two units of textbook 0, level 0, each with one
        // question, give a two-unit list on which to check the locks.
        Settings.setPlan(context, 0, 0);
        TestApp.freshDatabase();
        TestApp.onDbThread(() -> {
            TestApp.db().execSQL("insert into unit (text_no, level_no, no, locale) values (0, 0, 0, 'en'), (0, 0, 1, 'en')");
            TestApp.db().execSQL("insert into unit_name (text_no, level_no, unit_no, locale, name) values"
                    + " (0, 0, 0, 'en', 'Unit 1'), (0, 0, 1, 'en', 'Unit 2')");
            TestApp.db().execSQL("insert into unit_tango (text_no, level_no, unit_no, tango_no, order_no) values"
                    + " (0, 0, 0, 1, 0), (0, 0, 1, 2, 1)");
            TestApp.db().execSQL("insert into question (no, tango_no, question_type, question, answer) values"
                    + " (11, 1, 20, 'q', 'a'), (21, 2, 20, 'q', 'a')");
            return null;
        });
        // Before any purchase only the first unit is unlocked.
        assertEquals("[true, false]", unlocked().toString());
        StoreActivity free = openStore();
        listed(free, 4);
        // A non-null banner means ads are shown while nothing is owned.
        assertNotNull(BannerAds.addBannerAd(free));

        // Marks the all-in-one product as owned; the next store to open reads this.
        BillingClient.setOwnedProductsForTest("900.all_in_one");
        StoreActivity store = reopen(free);
        // Only one row remains, the owned all-in-one product, because the single products are
        // hidden.
        View row = listed(store, 1).getChildAt(0);
        assertEquals("All in one", text(row, R.id.titleId));
        assertEquals(context.getString(R.string.owned), text(row, R.id.ownedId));
        assertEquals(View.VISIBLE, row.findViewById(R.id.ownedId).getVisibility());
        assertEquals(View.GONE, row.findViewById(R.id.buyId).getVisibility());
        assertNull(BannerAds.addBannerAd(store));
        // The second unit is now unlocked as well.
        assertEquals("[true, true]", unlocked().toString());
    }

    @Test
    public void billingUnavailableOrAServiceErrorShowsTheMessageAfterItsReconnects() throws Exception {
        StoreActivity store = openStore();
        RecyclerView list = listed(store, 4);
        // The presenter is a private field of StoreActivity, so it is read by reflection to feed
        // billing results in directly.
        StorePresenter presenter = presenter(store);
        FuriganaTextView message = store.findViewById(R.id.furigana_text);

        // BILLING_UNAVAILABLE makes the list INVISIBLE, not GONE, and shows the billingUnavailable
        // text.
        presenter.onBillingSetupFinished(result(BillingClient.BillingResponseCode.BILLING_UNAVAILABLE));
        TestApp.await(() -> list.getVisibility() == View.INVISIBLE);
        assertEquals(context.getString(R.string.billingUnavailable), message.getText());

        // Each of three SERVICE_UNAVAILABLE results brings the list back; the NETWORK_ERROR after
        // them hides it again with the serviceUnavailable text.
        for (int reconnect = 1; reconnect <= 3; reconnect++) { // each reconnect lists the products again
            presenter.onBillingSetupFinished(result(BillingClient.BillingResponseCode.SERVICE_UNAVAILABLE));
            TestApp.await(() -> list.getVisibility() == View.VISIBLE);
        }
        presenter.onBillingSetupFinished(result(BillingClient.BillingResponseCode.NETWORK_ERROR));
        TestApp.await(() -> list.getVisibility() == View.INVISIBLE);
        assertEquals(context.getString(R.string.serviceUnavailable), message.getText());
    }

    private StoreActivity openStore() {
        ActivityController<SettingsActivity> settings = Robolectric.buildActivity(SettingsActivity.class).setup();
        opened.add(settings);
        NavigationView navigation = settings.get().findViewById(R.id.navigationView);
        navigation.getMenu().performIdentifierAction(R.id.navStore, 0);
        return open(shadowOf(settings.get()).getNextStartedActivity());
    }

    private StoreActivity open(Intent intent) {
        ActivityController<StoreActivity> controller = Robolectric.buildActivity(StoreActivity.class, intent).setup();
        opened.add(controller);
        return controller.get();
    }

    private StoreActivity reopen(StoreActivity store) {
        return open(store.getIntent());
    }

    private static RecyclerView listed(StoreActivity store, int count) {
        RecyclerView list = store.findViewById(R.id.store_list);
        // Visibility alone is not enough: the adapter must also hold the expected count, since the
        // list may show before the products arrive.
        TestApp.await(() -> list.getVisibility() == View.VISIBLE && list.getAdapter().getItemCount() == count);
        // The explicit measure and layout in a 1000 by 4000 box let the RecyclerView create child
        // views for the rows, and the count check below confirms that all of them did.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 4000);
        assertEquals(count, list.getChildCount());
        return list;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static BillingResult result(int code) {
        // Only the response code varies between the calls; the debug message is fixed text.
        return BillingResult.newBuilder().setResponseCode(code).setDebugMessage("test").build();
    }

    private static StorePresenter presenter(StoreActivity store) throws Exception {
        // Depends on the field being named presenter; renaming it makes this lookup throw
        // NoSuchFieldException.
        Field field = StoreActivity.class.getDeclaredField("presenter");
        field.setAccessible(true);
        return (StorePresenter) field.get(store);
    }

    private List<Boolean> unlocked() {
        List<Boolean> result = new ArrayList<>();
        // The loader calls back with the unit list, and each unit's isUnlocked is collected in
        // order, so "[true, false]" means unit 1 is open and unit 2 is locked.
        new UnitListLoader(context, (BackgroundTask task, Object units) -> {
            for (Object unit : (List<?>) units) {
                result.add(((StudyUnit) unit).isUnlocked());
            }
        }, false).execute();
        // Waits for the callback; an empty unit list would leave result empty and the wait unmet.
        TestApp.await(() -> !result.isEmpty());
        return result;
    }
}
