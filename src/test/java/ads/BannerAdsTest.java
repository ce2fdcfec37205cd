/*
 * Checks the home screen's ad banner. With nothing owned, the banner is added to the bottom bar,
 * and the bar stays hidden while no ad loads. The same banner stays across pause and resume, and
 * its retry after a minute hides the bar again. After the all-in-one product is owned and the
 * purchases are queried again, the home screen gets no banner.
 */
package ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import java.time.Duration;

import com.android.billingclient.api.BillingClient;
import com.google.android.gms.ads.AdView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import app.startup.Settings;
import app.startup.StartupFlow;
import jp.co.garnorio.nihongo.tango.R;
import jp.co.garnorio.nihongo.tango.TestApp;
import jp.co.garnorio.nihongo.tango.screen.home.HomeActivity;
import util.AppUtils;

@RunWith(RobolectricTestRunner.class)
public class BannerAdsTest {

    @After
    public void tearDown() {
        // Calls setOwnedProductsForTest with no products after each test.
        BillingClient.setOwnedProductsForTest();
    }

    @Test
    public void aBannerIsSetUpAndKeptUnlessAllInOneIsOwned() {
        Settings.setPlan(TestApp.context(), 0, 0);
        ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class).setup();
        AdView banner = banner(home.get());
        assertNotNull(banner);
        // Runs the queued main-looper tasks so that the banner's load attempt completes.
        shadowOf(Looper.getMainLooper()).idle();
        // no ad to show: the bar stays hidden
        assertEquals(View.INVISIBLE, home.get().findViewById(R.id.bottomAppBar).getVisibility());
        home.pause().resume();
        // Pause and resume must keep the same banner instance rather than add a new one.
        assertEquals(banner, banner(home.get()));
        // the kept banner tries again a minute after "no fill", and with no ad hides the bar again
        View bar = home.get().findViewById(R.id.bottomAppBar);
        bar.setVisibility(View.VISIBLE);
        // 61 seconds, just past the one-minute retry.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertEquals(View.INVISIBLE, bar.getVisibility());
        home.pause().stop().destroy();

        BillingClient.setOwnedProductsForTest("900.all_in_one");
        // Restarts the session so that the purchases are queried again with the new owned product.
        StartupFlow.getInstance().restartSession(TestApp.context());
        TestApp.await(() -> AppUtils.isAdFree(TestApp.context()));
        home = Robolectric.buildActivity(HomeActivity.class).setup();
        assertNull(banner(home.get()));
        home.pause().stop().destroy();
    }

    /**
     * Returns the first AdView among the bottom bar's direct children, or null when there is none.
     */
    private static AdView banner(HomeActivity activity) {
        ViewGroup bar = activity.findViewById(R.id.bottomAppBar);
        for (int i = 0; i < bar.getChildCount(); i++) {
            if (bar.getChildAt(i) instanceof AdView) {
                return (AdView) bar.getChildAt(i);
            }
        }
        return null;
    }
}
