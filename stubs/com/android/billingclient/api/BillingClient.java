// Stand-in for Google Play Billing's BillingClient: an app store that answers unpaid. It sells the app's four
// products and owns no purchase until a test gives it one through setOwnedProductsForTest; a purchase flow ends
// unpaid (the user leaves Play's purchase sheet). Listeners are called on the main looper, as Play Billing does.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class BillingClient
{
    public interface BillingResponseCode
    {
        int SERVICE_TIMEOUT = -3;
        int FEATURE_NOT_SUPPORTED = -2;
        int SERVICE_DISCONNECTED = -1;
        int OK = 0;
        int USER_CANCELED = 1;
        int SERVICE_UNAVAILABLE = 2;
        int BILLING_UNAVAILABLE = 3;
        int ITEM_UNAVAILABLE = 4;
        int DEVELOPER_ERROR = 5;
        int ERROR = 6;
        int ITEM_ALREADY_OWNED = 7;
        int ITEM_NOT_OWNED = 8;
        int NETWORK_ERROR = 12;
    }

    public interface ProductType
    {
        String INAPP = "inapp";
        String SUBS = "subs";
    }

    // The store's catalogue: product id, title, formatted price, description
    private static final String[][] CATALOGUE = {
        {"020.unlock_gojuon", "Gojuon (Nihongo Tango)", "$0.99", "Unlocks every unit of the gojuon textbook."},
        {"030.unlock_n5", "JLPT N5 (Nihongo Tango)", "$2.99", "Unlocks every unit of the JLPT N5 textbook."},
        {"040.unlock_n4", "JLPT N4 (Nihongo Tango)", "$2.99", "Unlocks every unit of the JLPT N4 textbook."},
        {"900.all_in_one", "All in one (Nihongo Tango)", "$4.99", "Unlocks every textbook."},
    };

    // What the store account owns, by product id; empty unless a test sets it
    private static final Map<String, Purchase> owned = new LinkedHashMap<>();
    private static int tokenCount;

    private final PurchasesUpdatedListener listener;
    private boolean ready;

    private BillingClient(final PurchasesUpdatedListener listener)
    {
        this.listener = listener;
    }

    public static Builder newBuilder(final Context context)
    {
        return new Builder();
    }

    public static class Builder
    {
        private PurchasesUpdatedListener listener;

        public Builder setListener(final PurchasesUpdatedListener listener)
        {
            this.listener = listener;
            return this;
        }

        /**
         * Does nothing in this stub; in Play Billing it turns on support for pending purchases,
         * and build throws when it was never called.
         */
        public Builder enablePendingPurchases()
        {
            return this;
        }

        public BillingClient build()
        {
            // Builds even with a null listener, which Play Billing's build rejects by throwing.
            return new BillingClient(listener);
        }
    }

    /**
     * Test hook, not Play Billing API: the store account owns exactly these products from now on (none to clear it).
     * The purchases are not acknowledged yet; the app finds them through queryPurchasesAsync.
     */
    public static void setOwnedProductsForTest(final String... productIds)
    {
        final List<String> ids = Arrays.asList(productIds);
        owned.keySet().retainAll(ids);
        for (final String id : ids)
        {
            if (!owned.containsKey(id))
            {
                owned.put(id, new Purchase(id, "token." + id + "." + ++tokenCount));
            }
        }
    }

    private static void post(final Runnable task)
    {
        new Handler(Looper.getMainLooper()).post(task);
    }

    private static BillingResult result(final int responseCode)
    {
        return BillingResult.newBuilder().setResponseCode(responseCode).build();
    }

    private BillingResult connectionResult()
    {
        return ready ? result(BillingResponseCode.OK) :
            BillingResult.newBuilder().setResponseCode(BillingResponseCode.SERVICE_DISCONNECTED)
                .setDebugMessage("Not connected: call startConnection first").build();
    }

    public void startConnection(final BillingClientStateListener stateListener)
    {
        // Always connects successfully and never calls onBillingServiceDisconnected, unlike Play
        // Billing, whose connection can fail or drop.
        post(() -> {
            ready = true;
            stateListener.onBillingSetupFinished(result(BillingResponseCode.OK));
        });
    }

    public void endConnection()
    {
        ready = false;
    }

    public boolean isReady()
    {
        return ready;
    }

    public void queryProductDetailsAsync(final QueryProductDetailsParams params,
                                         final ProductDetailsResponseListener responseListener)
    {
        final BillingResult connection = connectionResult();
        final List<ProductDetails> details = new ArrayList<>();
        if (ready)
        {
            for (final QueryProductDetailsParams.Product product : params.productList)
            {
                for (final String[] entry : CATALOGUE)
                {
                    if (entry[0].equals(product.productId) && ProductType.INAPP.equals(product.productType))
                    {
                        details.add(new ProductDetails(entry[0], entry[1], entry[2], entry[3]));
                    }
                }
            }
        }
        post(() -> responseListener.onProductDetailsResponse(connection, details));
    }

    public void queryPurchasesAsync(final QueryPurchasesParams params, final PurchasesResponseListener responseListener)
    {
        final BillingResult connection = connectionResult();
        final List<Purchase> purchases = ready && ProductType.INAPP.equals(params.productType) ?
            new ArrayList<>(owned.values()) : new ArrayList<>();
        post(() -> responseListener.onQueryPurchasesResponse(connection, purchases));
    }

    /** Opens the purchase flow; no payment is ever made here, so it ends unpaid, as when the user cancels. */
    public BillingResult launchBillingFlow(final Activity activity, final BillingFlowParams params)
    {
        if (!ready)
        {
            return connectionResult();
        }
        final String productId = params.getProductId();
        if (owned.containsKey(productId))
        {
            return result(BillingResponseCode.ITEM_ALREADY_OWNED);
        }
        for (final String[] entry : CATALOGUE)
        {
            if (entry[0].equals(productId))
            {
                if (listener != null)
                {
                    post(() -> listener.onPurchasesUpdated(result(BillingResponseCode.USER_CANCELED), null));
                }
                return result(BillingResponseCode.OK);
            }
        }
        return result(BillingResponseCode.ITEM_UNAVAILABLE);
    }

    public void acknowledgePurchase(final AcknowledgePurchaseParams params,
                                    final AcknowledgePurchaseResponseListener responseListener)
    {
        BillingResult answer = ready ? result(BillingResponseCode.ITEM_NOT_OWNED) : connectionResult();
        for (final Purchase purchase : owned.values())
        {
            if (ready && purchase.getPurchaseToken().equals(params.purchaseToken))
            {
                purchase.acknowledged = true;
                answer = result(BillingResponseCode.OK);
            }
        }
        final BillingResult response = answer;
        post(() -> responseListener.onAcknowledgePurchaseResponse(response));
    }
}
