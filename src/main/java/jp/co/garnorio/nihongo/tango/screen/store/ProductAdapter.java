/*
 * RecyclerView adapter for the store's product cards. Each entry is either a billing library
 * ProductDetails or a SkuDetails, and every method branches on that type. setProducts sorts the
 * entries by product id, then drops the single unlocks once all-in-one is owned. onBindViewHolder
 * fills a card and either shows an owned label or wires the buy button to launch a purchase
 * through the shared AppUtils. indexOfSku lets the presenter find a product by id.
 */
package jp.co.garnorio.nihongo.tango.screen.store;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.SkuDetails;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.res.DrawableIds;

import app.res.StringIds;

import app.res.ViewIds;

import app.startup.Logger;

import util.AppUtils;

import base.BaseActivity;

class ProductAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
{
    private final BaseActivity activity;
    private final AppUtils billingManager;
    /**
     * A raw list holding ProductDetails or SkuDetails entries. The sort in setProducts casts every
     * element to the type of the first, so a list must not mix the two.
     */
    private final List products;

    ProductAdapter(BaseActivity activity, AppUtils billingManager)
    {
        this.activity = activity;
        this.billingManager = billingManager;
        this.products = new ArrayList();
    }

    /**
     * Pairs each of the four known product ids with its unlock flag from AppUtils. Any other id is
     * never reported as owned.
     */
    private boolean isOwned(final Object product)
    {
        final String code;
        if (product instanceof ProductDetails)
        {
            code = ((ProductDetails)product).getProductId();
        }
        else
        {
            code = ((SkuDetails)product).getSku();
        }
        return ("020.unlock_gojuon".equals(code) && AppUtils.isGojuonUnlocked(activity)) ||
               ("030.unlock_n5".equals(code) && AppUtils.isN5Unlocked(activity)) ||
               ("040.unlock_n4".equals(code) && AppUtils.isN4Unlocked(activity)) ||
               ("900.all_in_one".equals(code) && AppUtils.isAllInOneUnlocked(activity));
    }

    /**
     * is5xx true means the product is a ProductDetails and is wrapped in a one-element
     * ProductDetailsParams list. Otherwise the SkuDetails is set directly. Either way the built
     * params go to billingManager.launchPurchase with the activity.
     */
    private void onPurchaseClick(final boolean is5xx, final Object product, final View view)
    {
        BillingFlowParams.Builder purchaseBuilder;
        if (is5xx)
        {
            final ProductDetails item = (ProductDetails)product;
            Logger.logError("billing test", item.toString());
            final List<BillingFlowParams.ProductDetailsParams> productParam =
                List.of(
                    BillingFlowParams.ProductDetailsParams.newBuilder().setProductDetails(item).build());
            purchaseBuilder = BillingFlowParams.newBuilder().setProductDetailsParamsList(productParam);
        }
        else
        {
            final SkuDetails item = (SkuDetails)product;
            Logger.logError("billing test", item.toString());
            purchaseBuilder = BillingFlowParams.newBuilder().setSkuDetails(item);
        }
        final BillingFlowParams purchaseParams = purchaseBuilder.build();
        billingManager.launchPurchase(activity, purchaseParams);
    }

    /**
     * Both arguments must be ProductDetails, or the cast throws ClassCastException.
     * compareDetailsBySku has the same rule for SkuDetails.
     */
    private static int compareItemsByCode(final Object a, final Object b)
    {
        return ((ProductDetails)a).getProductId().compareTo(((ProductDetails)b).getProductId());
    }

    private static int compareDetailsBySku(final Object a, final Object b)
    {
        return ((SkuDetails)a).getSku().compareTo(((SkuDetails)b).getSku());
    }

    /**
     * A linear search by id. When nothing matches, the loop ends with i equal to the size, so -1
     * is returned; for example, with three products and no match, i reaches 3.
     */
    public int indexOfSku(final String sku)
    {
        int i;
        for (i = 0; i < products.size(); ++i)
        {
            final Object object = products.get(i);
            final boolean matched;
            if (object instanceof ProductDetails)
            {
                matched = ((ProductDetails)object).getProductId().equals(sku);
            }
            else
            {
                matched = ((SkuDetails)object).getSku().equals(sku);
            }
            if (matched)
            {
                break;
            }
        }
        return i == products.size() ? -1 : i;
    }

    void setProducts(final List newProducts)
    {
        products.clear();
        // The list must be non-empty, because get(0) picks the comparator. The caller's list is
        // sorted in place by plain string order, so "020.unlock_gojuon" comes before
        // "900.all_in_one".
        Collections.sort(newProducts, newProducts.get(0) instanceof ProductDetails ?
            (a, b) -> compareItemsByCode(a, b) : (a, b) -> compareDetailsBySku(a, b));
        for (int i = 0; i < newProducts.size(); ++i)
        {
            products.add(newProducts.get(i));
        }
        removeOwnedProducts();
        notifyDataSetChanged();
    }

    /**
     * Runs only once all-in-one is unlocked. It removes the three single unlocks, while the
     * all-in-one entry stays and is later bound as owned. The loop walks backwards so that
     * removing index i does not shift entries it has not visited yet.
     */
    void removeOwnedProducts()
    {
        if (AppUtils.isAllInOneUnlocked(activity))
        {
            for (int i = products.size() - 1; i >= 0; --i)
            {
                final Object object = products.get(i);
                final String itemCode;
                if (object instanceof ProductDetails)
                {
                    itemCode = ((ProductDetails)object).getProductId();
                }
                else
                {
                    itemCode = ((SkuDetails)object).getSku();
                }
                switch (itemCode)
                {
                    case "020.unlock_gojuon":
                    case "030.unlock_n5":
                    case "040.unlock_n4":
                        // The switch has no default, so any other id stays in the list. Each
                        // removal notifies its own position.
                        products.remove(i);
                        notifyItemRemoved(i);
                }
            }
        }
    }

    @Override
    public int getItemCount()
    {
        return products.size();
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position)
    {
        final ProductViewHolder productHolder = (ProductViewHolder)holder;
        final Object item = products.get(position);

        final boolean is5xx;
        final String name, price, description;
        if (item instanceof ProductDetails)
        {
            is5xx = true;
            final ProductDetails details = (ProductDetails)item;
            name = details.getTitle();
            // The price comes from the one-time purchase offer, so each ProductDetails entry is
            // expected to carry one.
            price = details.getOneTimePurchaseOfferDetails().getFormattedPrice();
            description = details.getDescription();
        }
        else
        {
            is5xx = false;
            final SkuDetails details = (SkuDetails)item;
            name = details.getTitle();
            price = details.getPrice();
            description = details.getDescription();
        }

        // Everything from the last " (" is cut off, so "Gojuon Unlock (Some App)" shows as "Gojuon
        // Unlock". A name without " (" is shown whole.
        final int index = name.lastIndexOf(" (");
        final String title = index >= 0 ? name.substring(0, index) : name;
        productHolder.titleView.setText(title);
        productHolder.priceView.setText(price);
        productHolder.descriptionView.setText(description);

        // Views are recycled, so both branches set the visibility of both the owned label and the
        // buy button. Otherwise a reused card could keep the state of an earlier product.
        if (isOwned(item))
        {
            final String ownedText = activity.getResources().getString(ViewIds.owned);
            productHolder.ownedLabel.setText(ownedText);
            productHolder.ownedLabel.setVisibility(View.VISIBLE);
            productHolder.buyButton.setVisibility(View.GONE);
        }
        else
        {
            // The listener captures this position's item and type, so a recycled button always
            // launches the product it now shows.
            productHolder.buyButton.setOnClickListener(view -> onPurchaseClick(is5xx, item, view));
            productHolder.buyButton.setVisibility(View.VISIBLE);
            productHolder.ownedLabel.setVisibility(View.GONE);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i)
    {
        LayoutInflater layoutInflater = LayoutInflater.from(viewGroup.getContext());
        // attachToRoot is false because RecyclerView attaches the card itself.
        View cardView = layoutInflater.inflate(DrawableIds.PRODUCT_ITEM, viewGroup, false);
        return new ProductViewHolder(cardView);
    }

    /**
     * Looks up the card's five views once per inflated card, so binding only sets text, visibility
     * and listeners.
     */
    private static class ProductViewHolder extends RecyclerView.ViewHolder
    {
        private final TextView titleView;
        private final TextView priceView;
        private final TextView descriptionView;
        private final TextView ownedLabel;
        private final Button buyButton;

        private ProductViewHolder(View itemView)
        {
            super(itemView);
            titleView = (TextView)itemView.findViewById(StringIds.titleId);
            priceView = (TextView)itemView.findViewById(StringIds.priceId);
            descriptionView = (TextView)itemView.findViewById(StringIds.descriptionId);
            ownedLabel = (TextView)itemView.findViewById(StringIds.ownedId);
            buyButton = (Button)itemView.findViewById(StringIds.buyId);
        }
    }
}
