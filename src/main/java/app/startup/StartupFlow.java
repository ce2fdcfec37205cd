/*
 * Coordinates startup after the sign-in state changes. Two loads run in parallel, the user
 * document from CloudSync and the purchase query from AppUtils, and the next screen opens only
 * once both have reported. The single shared instance holds one flag per load. Each restart method
 * clears both flags before starting the loads, and each completion callback tries to navigate, so
 * whichever load finishes last opens the screen.
 */
package app.startup;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import com.google.firebase.auth.FirebaseUser;

import util.AppUtils;
import app.study2.PruneOldHistory;
import jp.co.garnorio.nihongo.tango.screen.account.AccountActivity;
import jp.co.garnorio.nihongo.tango.screen.gojuon.GojuonActivity;
import jp.co.garnorio.nihongo.tango.screen.home.HomeActivity;
import jp.co.garnorio.nihongo.tango.screen.textSelection.TextSelectionActivity;

public class StartupFlow {

    private static final StartupFlow INSTANCE = new StartupFlow();

    private boolean userDocLoaded;
    private boolean purchasesLoaded;

    private StartupFlow() {
    }

    public static StartupFlow getInstance() {
        return INSTANCE;
    }

    private void initAnalytics(Activity activity) {
        if (activity != null) {
            Context context = activity.getApplicationContext();
            AnalyticsTracker.trackAll(context);
            (new PruneOldHistory(context)).schedule();
        }
    }

    private boolean isReady() {
        return userDocLoaded && purchasesLoaded;
    }

    public void onPurchasesLoaded(Activity activity) {
        Logger.logDebug(this, "onGetPurchases");
        purchasesLoaded = true;
        // A null activity, as restartSession passes, only records the flag and does not navigate.
        if (activity != null) {
            navigateIfReady(activity);
        }
    }

    void onUserDocLoaded(Activity activity) {
        Logger.logDebug(this, "onGetUserDoc");
        userDocLoaded = true;
        if (activity != null) {
            initAnalytics(activity);
            navigateIfReady(activity);
        }
    }

    public void onAccountChanged(Activity activity) {
        Context context = activity.getApplicationContext();
        userDocLoaded = false;
        purchasesLoaded = false;
        CloudSync.startInitialSync(this, activity);
        (new AppUtils(context, this, activity)).queryPurchases();
    }

    public void onSignInRetry(Activity activity) {
        Context context = activity.getApplicationContext();
        userDocLoaded = false;
        purchasesLoaded = false;
        CloudSync.fetchUserDoc(context, this, activity);
        (new AppUtils(context, this, activity)).queryPurchases();
    }

    public void restartSession(Context context) {
        // Works like onSignInRetry but has no activity, so the loads only set the flags, and
        // navigation must come from a later navigateWhenReady call.
        userDocLoaded = false;
        purchasesLoaded = false;
        CloudSync.fetchUserDoc(context, this, null);
        (new AppUtils(context, this, null)).queryPurchases();
    }

    public void uploadLocalData(AccountActivity activity, FirebaseUser user) {
        CloudSync.uploadLocalData(activity, user);
    }

    public void navigateWhenReady(Activity activity) {
        if (isReady()) {
            initAnalytics(activity);
            openNextScreen(activity);
        } else {
            final StartupFlow self = this;
            Handler handler = new Handler(activity.getApplicationContext().getMainLooper());
            // While not ready, this polls again every 100 ms on the main looper until both loads
            // have reported.
            handler.postDelayed(() -> self.retryNavigate(activity), 100L);
        }
    }

    private void navigateIfReady(Activity activity) {
        if (isReady()) {
            openNextScreen(activity);
        }
    }

    private void retryNavigate(Activity activity) {
        navigateWhenReady(activity);
    }

    private void openNextScreen(Activity activity) {
        Context context = activity.getApplicationContext();
        AnalyticsTracker.trackSignIn(context);
        // The screen is chosen from the stored plan. If either value is -1, the text selection
        // screen opens; otherwise type 0 opens HomeActivity and any other type opens
        // GojuonActivity. For example, type 1 with variant 0 opens GojuonActivity.
        int selectedTextIndex0 = Settings.getPlanType(context);
        int selectedTextIndex1 = Settings.getPlanVariant(context);
        Intent intent;
        if (selectedTextIndex0 != -1 && selectedTextIndex1 != -1) {
            if (selectedTextIndex0 == 0) {
                intent = new Intent(activity, HomeActivity.class);
            } else {
                intent = new Intent(activity, GojuonActivity.class);
            }
        } else {
            intent = new Intent(activity, TextSelectionActivity.class);
        }
        // NEW_TASK together with CLEAR_TASK replaces the whole task, so Back does not return to
        // the startup activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        activity.startActivity(intent);
    }

}
