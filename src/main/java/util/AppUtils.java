/*
 * Wraps the Play Billing client in two modes: start-up mode, with a flow and an activity, and
 * store mode, with a listener. Both modes share the static ownedProducts set, which is locked on
 * itself. Purchase queries and purchase updates fill it, and the static unlock checks read it.
 * queryPurchases connects first when the client is not ready and runs again once setup finishes.
 * The result reaches onPurchasesQueried: start-up mode tells the flow, while store mode goes on to
 * the product details. Unacknowledged paid purchases are acknowledged, and start-up mode closes
 * the connection once no acknowledgement is outstanding.
 */
package util;

import android.app.Activity;
import android.content.Context;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.android.billingclient.api.QueryPurchasesParams;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import app.startup.Settings;
import app.startup.StartupFlow;

// The app's purchases through Google Play Billing: the products the store sells, the purchase flow,
// and the checks that the purchases unlock (units, ad-free)
public class AppUtils implements BillingClientStateListener, PurchasesUpdatedListener {

    /**
     * Callbacks of the store screen. Failed purchase launches and failed purchase updates also
     * come through onPurchaseAcknowledged.
     */
    public interface Listener {
        void onProductDetailsResponse(BillingResult result, List details);

        void onPurchasesResponse(BillingResult result, List purchases);

        void onPurchaseAcknowledged(AppUtils billingManager, BillingResult result);

        void onBillingSetupFinished(BillingResult result);
    }

    /**
     * Product ids of the four in-app products; queryProducts asks for them in this order.
     */
    private static final String GOJUON = "020.unlock_gojuon";
    private static final String N5 = "030.unlock_n5";
    private static final String N4 = "040.unlock_n4";
    private static final String ALL_IN_ONE = "900.all_in_one";

    // The products the store account owns, as the last query of the purchases answered
    private static final Set<String> ownedProducts = new HashSet<>();

    private final BillingClient billingClient;
    private final StartupFlow flow;
    private final Activity activity;
    private final Listener listener;
    /**
     * Set while a purchases query waits for the connection; the setup or disconnect callback
     * clears it and finishes the query.
     */
    private boolean queryPending;
    /**
     * Acknowledgements sent and not yet answered; in start-up mode the connection is closed only
     * at zero.
     */
    private int acknowledgementsPending;

    // Refreshes the purchases for the start-up flow
    public AppUtils(Context context, StartupFlow flow, Activity activity) {
        // Registers this object for purchase updates; start-up mode has no listener, so its
        // outcomes go to the flow and to closing the connection.
        this.billingClient = BillingClient.newBuilder(context).setListener(this).enablePendingPurchases().build();
        this.flow = flow;
        this.activity = activity;
        this.listener = null;
    }

    // The store screen's connection
    public AppUtils(Context context, Listener listener) {
        // Store mode: flow and activity stay null, so query results lead to product details
        // instead of the flow.
        this.billingClient = BillingClient.newBuilder(context).setListener(this).enablePendingPurchases().build();
        this.flow = null;
        this.activity = null;
        this.listener = listener;
    }

    /**
     * Reads under the same lock that onPurchasesQueried holds while it clears and refills the set,
     * so a reader sees the old set or the new one, never a half-filled set.
     */
    private static boolean owns(String productId) {
        synchronized (ownedProducts) {
            return ownedProducts.contains(productId);
        }
    }

    public static boolean isGojuonUnlocked(Context context) {
        return owns(GOJUON);
    }

    public static boolean isN5Unlocked(Context context) {
        return owns(N5);
    }

    public static boolean isN4Unlocked(Context context) {
        return owns(N4);
    }

    public static boolean isAllInOneUnlocked(Context context) {
        return owns(ALL_IN_ONE);
    }

    // Every unit of the current textbook is unlocked by its product or by the all-in-one
    public static boolean isJapaneseEnabled(Context context) {
        // The all-in-one product unlocks every textbook before the plan is looked at.
        if (isAllInOneUnlocked(context)) {
            return true;
        }
        int text = Settings.getPlanType(context);
        int level = Settings.getPlanVariant(context);
        // Plan type 1 needs the gojuon product; type 0 needs N5 at variant 0 and N4 at variant 1.
        // For example, type 0, variant 1 with only N5 owned gives false. Any other combination
        // gives false.
        return (text == 1 && isGojuonUnlocked(context))
                || (text == 0 && level == 0 && isN5Unlocked(context))
                || (text == 0 && level == 1 && isN4Unlocked(context));
    }

    // Any purchase turns the ads off
    public static boolean isAdFree(Context context) {
        synchronized (ownedProducts) {
            // Any owned product counts; owning only the gojuon product already removes the ads.
            return !ownedProducts.isEmpty();
        }
    }

    public static boolean isLoginPromptEnabled(Context context) {
        // Returns true whatever is owned.
        return true;
    }

    public void startConnection() {
        billingClient.startConnection(this);
    }

    public void endConnection() {
        billingClient.endConnection();
    }

    // Queries the owned purchases; the start-up flow is then told, the store gets the products
    public void queryPurchases() {
        // Not connected yet: the query is remembered and onBillingSetupFinished runs it again.
        if (!billingClient.isReady()) {
            queryPending = true;
            startConnection();
            return;
        }
        // Only in-app purchases are queried.
        billingClient.queryPurchasesAsync(
                QueryPurchasesParams.newBuilder().setProductType(BillingClient.ProductType.INAPP).build(),
                this::onPurchasesQueried);
    }

    public void launchPurchase(Activity buyer, BillingFlowParams params) {
        BillingResult result = billingClient.launchBillingFlow(buyer, params);
        // A launch that fails is reported at once; a launch that succeeds is answered later
        // through onPurchasesUpdated.
        if (result.getResponseCode() != BillingClient.BillingResponseCode.OK) {
            listener.onPurchaseAcknowledged(this, result);
        }
    }

    @Override
    public void onBillingSetupFinished(BillingResult result) {
        // A waiting query is finished in either case: it is run again after a successful setup,
        // and reported as failed otherwise, so the flow is not left waiting.
        if (queryPending) {
            queryPending = false;
            if (result.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                queryPurchases();
            } else {
                onPurchasesQueried(result, null);
            }
        } else if (listener != null) {
            // With no query waiting, only store mode hears of the setup result.
            listener.onBillingSetupFinished(result);
        }
    }

    @Override
    public void onBillingServiceDisconnected() {
        // A disconnect during a waiting query is reported as a SERVICE_DISCONNECTED failure; any
        // other disconnect is ignored.
        if (queryPending) {
            queryPending = false;
            onPurchasesQueried(BillingResult.newBuilder()
                    .setResponseCode(BillingClient.BillingResponseCode.SERVICE_DISCONNECTED).build(), null);
        }
    }

    private void onPurchasesQueried(BillingResult result, List<Purchase> purchases) {
        // The set is replaced only on a successful query; a failed query keeps what was known
        // before.
        if (result.getResponseCode() == BillingClient.BillingResponseCode.OK && purchases != null) {
            synchronized (ownedProducts) {
                ownedProducts.clear();
                for (Purchase purchase : purchases) {
                    addPurchase(purchase);
                }
            }
        }
        if (flow != null) {
            // With acknowledgements still outstanding, onAcknowledged closes the connection when
            // the last one returns.
            if (acknowledgementsPending == 0) {
                endConnection();
            }
            // The flow goes on even when the query failed.
            flow.onPurchasesLoaded(activity);
        } else if (result.getResponseCode() == BillingClient.BillingResponseCode.OK) {
            queryProducts();
        } else {
            // A failed query gives the store an empty product list.
            listener.onProductDetailsResponse(result, new ArrayList());
        }
    }

    private void queryProducts() {
        List<QueryProductDetailsParams.Product> products = new ArrayList<>();
        for (String id : new String[] {GOJUON, N5, N4, ALL_IN_ONE}) {
            products.add(QueryProductDetailsParams.Product.newBuilder()
                    .setProductId(id).setProductType(BillingClient.ProductType.INAPP).build());
        }
        // Product details go straight to the store listener.
        billingClient.queryProductDetailsAsync(
                QueryProductDetailsParams.newBuilder().setProductList(products).build(),
                listener::onProductDetailsResponse);
    }

    // A purchase counts once paid; it is acknowledged so that Play keeps it
    private void addPurchase(Purchase purchase) {
        // Pending purchases and purchases in any other state neither unlock anything nor get
        // acknowledged.
        if (purchase.getPurchaseState() != Purchase.PurchaseState.PURCHASED) {
            return;
        }
        synchronized (ownedProducts) {
            // Adds every product the purchase covers.
            ownedProducts.addAll(purchase.getProducts());
        }
        if (!purchase.isAcknowledged()) {
            // Counted before the asynchronous call, so the count already includes it when the
            // answer arrives.
            acknowledgementsPending++;
            billingClient.acknowledgePurchase(
                    AcknowledgePurchaseParams.newBuilder().setPurchaseToken(purchase.getPurchaseToken()).build(),
                    this::onAcknowledged);
        }
    }

    private void onAcknowledged(BillingResult result) {
        acknowledgementsPending--;
        // Store mode reports each acknowledgement result; start-up mode closes the connection
        // after the last one.
        if (listener != null) {
            listener.onPurchaseAcknowledged(this, result);
        } else if (acknowledgementsPending == 0) {
            endConnection();
        }
    }

    @Override
    public void onPurchasesUpdated(BillingResult result, List<Purchase> purchases) {
        // New purchases are added to the set without clearing it. In store mode a failure or
        // cancellation is reported, and in start-up mode it is ignored.
        if (result.getResponseCode() == BillingClient.BillingResponseCode.OK && purchases != null) {
            for (Purchase purchase : purchases) {
                addPurchase(purchase);
            }
        } else if (listener != null) {
            listener.onPurchaseAcknowledged(this, result);
        }
    }
}
