/*
 * Drives the store screen from billing callbacks. refresh sets the bottom app bar's visibility by
 * sign-in state, resets the retry counter and starts the billing connection. The setup result
 * reaches ProductDetailsTask; on success queryPurchases is called, and the list that comes back
 * through PurchasesTask fills the ProductAdapter. Every AppUtils callback posts its task to a
 * Handler on the activity's main looper, because each task touches views. Failures show a message
 * through showError, and acknowledged purchases prune owned products.
 */
package jp.co.garnorio.nihongo.tango.screen.store;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Handler;
import android.view.View;

import app.binding.StoreBinding;

import app.res.ViewIds;

import app.startup.Logger;

import app.ui.screen.FuriganaHelper;

import com.android.billingclient.api.BillingResult;

import com.google.android.material.snackbar.Snackbar;

import com.google.firebase.auth.FirebaseAuth;

import java.util.List;

import jp.co.garnorio.nihongo.tango.screen.account.AccountActivity;

import jp.co.garnorio.nihongo.util.FuriganaTextView;

import util.AppUtils;

import base.BaseActivity;

public class StorePresenter implements AppUtils.Listener
{
    private final BaseActivity activity;
    /**
     * A single AppUtils, built with this presenter as its listener, is shared with the adapter, so
     * purchase launches and connection calls go through the same object.
     */
    private final AppUtils billingManager;
    private final StoreBinding binding;
    private final Resources resources;
    /**
     * The product id to scroll to on first display, or null when the intent carried none.
     */
    private final String startingProductId;
    private final ProductAdapter adapter;

    StorePresenter(BaseActivity activity, StoreBinding binding, String startingProductId)
    {
        this.activity = activity;
        final Context context = activity.getApplicationContext();
        this.billingManager = new AppUtils(context, this);
        this.binding = binding;
        this.resources = activity.getResources();
        this.adapter = new ProductAdapter(activity, billingManager);
        binding.recyclerView.setAdapter(adapter);
        this.startingProductId = startingProductId;
        FuriganaHelper.applyFuriganaStyle(context, binding.coordinatorLayout);
    }

    /**
     * Error state: the message takes the place of the list, which becomes INVISIBLE rather than
     * GONE, and the progress bar is hidden. PurchasesTask hides this same title view again on
     * success.
     */
    private void showError(final String reason)
    {
        binding.furiganaTitle.setText(reason);
        binding.furiganaTitle.setVisibility(View.VISIBLE);
        binding.recyclerView.setVisibility(View.INVISIBLE);
        binding.progressBar.setVisibility(View.INVISIBLE);
    }

    /**
     * Handles the billing setup result on the main thread. It keeps its own reference to the
     * AppUtils it is given, the same instance as the outer field.
     */
    class ProductDetailsTask implements Runnable
    {
        private final AppUtils billingManager;
        private final BillingResult result;

        private ProductDetailsTask(final AppUtils billingManager, final BillingResult result)
        {
            this.billingManager = billingManager;
            this.result = result;
        }

        @Override
        public void run()
        {
            String errorMessage;
            if (result != null)
            {
                final int responseCode = result.getResponseCode();
                switch (responseCode)
                {
                    // Both codes show the billing-unavailable message; the ternary only picks the
                    // label for the log.
                    case 3:
                    case -2:
                        Logger.logError("billing error", (responseCode == -2 ?
                        "FEATURE_NOT_SUPPORTED, " : "BILLING_UNAVAILABLE, ") + result.getDebugMessage());
                        errorMessage = resources.getString(ViewIds.billingUnavailable);
                        showError(errorMessage);
                        break;

                    case -1:
                        Logger.logError("billing error", "SERVICE_DISCONNECTED, " + result.getDebugMessage());
                        errorMessage = resources.getString(ViewIds.serviceUnavailable);
                        showError(errorMessage);
                        break;

                    // Transient failures: reconnect up to three times before giving up
                    case -3:
                    case 2:
                    case 6:
                    case 12:
                        // retryCount keeps counting across setup results until refresh resets it.
                        // The first three transient failures raise it to 1, 2 and 3 and reconnect,
                        // while the fourth makes it 4 and falls through to the error. The break
                        // inside the if is what skips the error lines on a retry.
                        ++retryCount;
                        if (retryCount <= 3)
                        {
                            billingManager.startConnection();
                            break;
                        }
                        Logger.logError("billing error", "SERVICE_UNAVAILABLE, " + result.getDebugMessage());
                        errorMessage = resources.getString(ViewIds.serviceUnavailable);
                        showError(errorMessage);
                        break;

                    // Only the success path moves on, and the list delivered afterwards reaches
                    // PurchasesTask.
                    case 0:
                        // Start the query of the user's purchases
                        billingManager.queryPurchases();
                        break;

                    default:
                        // For an unlisted code such as 7, the message is the error prefix string
                        // followed by "7, message=" and the debug text.
                        final String code = String.valueOf(responseCode);
                        final String message = result.getDebugMessage();
                        Logger.logError("billing error", "code=" + code + ", message=" + message);
                        errorMessage = resources.getString(ViewIds.errorPrefix) + code + ", message=" + message;
                        showError(errorMessage);
                }
            }
            else
            {
                // A null result is treated as an unknown setup error and is not logged.
                errorMessage = resources.getString(ViewIds.setupUnknownError);
                showError(errorMessage);
            }
        }
    }

    /**
     * Handles both product detail and purchase query responses. The list goes straight to the
     * adapter, so its entries must be ProductDetails or SkuDetails of a single type.
     */
    class PurchasesTask implements Runnable
    {
        private final BillingResult result;
        private final List purchases;

        private PurchasesTask(final BillingResult result, final List purchases)
        {
            this.result = result;
            this.purchases = purchases;
        }

        @Override
        public void run()
        {
            final String errorMessage;
            final int responseCode = result.getResponseCode();
            switch (responseCode)
            {
                case 0:
                    // An OK response with a null or empty list is shown as an error, which also
                    // keeps setProducts from reading element 0 of an empty list.
                    if (purchases == null || purchases.size() == 0)
                    {
                        errorMessage = resources.getString(ViewIds.noProducts);
                        showError(errorMessage);
                    }
                    else
                    {
                        // The count is read before setProducts replaces the list, so it is 0 only
                        // on the first fill, and later refreshes keep the current scroll position.
                        final int oldCount = adapter.getItemCount();
                        adapter.setProducts(purchases);
                        binding.furiganaTitle.setVisibility(View.INVISIBLE);
                        binding.recyclerView.setVisibility(View.VISIBLE);
                        binding.progressBar.setVisibility(View.INVISIBLE);
                        // Only when this is the first display should the recycler move to the starting product.
                        if (oldCount == 0 && startingProductId != null)
                        {
                            // The lookup runs after setProducts, so the index refers to the sorted
                            // and pruned list.
                            final int index = adapter.indexOfSku(startingProductId);
                            binding.recyclerView.scrollToPosition(index);
                        }
                    }
                    break;

                case -1:
                    Logger.logError("billing error", "SERVICE_DISCONNECTED, " + result.getDebugMessage());
                    showError(resources.getString(ViewIds.serviceUnavailable));
                    break;

                default:
                    final String code = String.valueOf(responseCode);
                    Logger.logError("billing error", "code=" + code + ", message=" + result.getDebugMessage());
                    errorMessage = resources.getString(ViewIds.errorPrefix) + code + ",　message=" + result.getDebugMessage();
                    showError(errorMessage);
            }
        }
    }

    /**
     * Handles a purchase acknowledgement. On OK, owned single unlocks are pruned and every row is
     * rebound so that owned labels appear. Code 1 (USER_CANCELED in the billing library) does
     * nothing. Code 5 is only logged, and any other code is logged and also shown in a long
     * snackbar.
     */
    class PurchaseAckTask implements Runnable
    {
        private final BillingResult result;

        private PurchaseAckTask(final BillingResult result)
        {
            this.result = result;
        }

        @Override
        public void run()
        {
            final int responseCode = result.getResponseCode();
            switch (responseCode)
            {
                case 0:
                    adapter.removeOwnedProducts();
                    // removeOwnedProducts changes nothing unless all-in-one is owned, so this full
                    // rebind is what refreshes the owned label of a single unlock.
                    adapter.notifyDataSetChanged();
                    break;

                case 1:
                    break;

                case 5:
                    Logger.logError("billing error", "DEVELOPER_ERROR, " + result.getDebugMessage());
                    break;

                default:
                    final String code = String.valueOf(responseCode);
                    Logger.logError("billing error", "code=" + code + ", message=" + result.getDebugMessage());
                    // The resource string is formatted with the numeric code and passed through
                    // FuriganaTextView.toPlainText before it is shown.
                    final String message = FuriganaTextView.toPlainText(resources.getString(ViewIds.billingCodeError, responseCode));
                    activity.showSnackbar(binding.coordinatorLayout, message, Snackbar.LENGTH_LONG);
            }
        }
    }

    /**
     * Reconnect attempts since the last refresh. Only ProductDetailsTask reads and increments it,
     * on the main thread, and refresh sets it back to 0.
     */
    private int retryCount;

    @Override
    public void onProductDetailsResponse(final BillingResult result, final List details)
    {
        // Product detail responses use PurchasesTask just as purchase responses do, so both update
        // the list in the same way.
        new Handler(activity.getMainLooper()).post(new PurchasesTask(result, details));
    }

    @Override
    public void onPurchasesResponse(final BillingResult result, final List purchases)
    {
        new Handler(activity.getMainLooper()).post(new PurchasesTask(result, purchases));
    }

    @Override
    public void onPurchaseAcknowledged(final AppUtils billingManager, final BillingResult result)
    {
        new Handler(activity.getMainLooper()).post(new PurchaseAckTask(result));
    }

    @Override
    public void onBillingSetupFinished(final BillingResult result)
    {
        // A new Handler is made for each callback, and every one is bound to the main looper, so
        // the tasks run in posting order on the UI thread.
        new Handler(activity.getMainLooper()).post(new ProductDetailsTask(billingManager, result));
    }

    public void openAccount(final View view)
    {
        final Intent intent = new Intent(activity, AccountActivity.class);
        activity.startActivity(intent);
    }

    void release()
    {
        // Called from StoreActivity.onDestroy; after this, only refresh starts a connection again.
        billingManager.endConnection();
    }

    void refresh()
    {
        // The bottom app bar is visible only while no Firebase user is signed in.
        if (FirebaseAuth.getInstance().getCurrentUser() == null)
        {
            binding.bottomAppBar.setVisibility(View.VISIBLE);
        }
        else
        {
            binding.bottomAppBar.setVisibility(View.GONE);
        }
        // The counter resets before each new connection, so every resume gets three fresh
        // reconnect attempts.
        retryCount = 0;
        billingManager.startConnection();
    }
}
