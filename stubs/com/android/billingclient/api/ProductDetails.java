// Stand-in for Google Play Billing's ProductDetails: a one-time product of the stand-in store's catalogue.
package com.android.billingclient.api;

public final class ProductDetails
{
    private final String productId;
    private final String title;
    private final String description;
    private final OneTimePurchaseOfferDetails offer;

    ProductDetails(final String productId, final String title, final String formattedPrice, final String description)
    {
        this.productId = productId;
        this.title = title;
        this.description = description;
        this.offer = new OneTimePurchaseOfferDetails(formattedPrice);
    }

    public static final class OneTimePurchaseOfferDetails
    {
        private final String formattedPrice;

        OneTimePurchaseOfferDetails(final String formattedPrice)
        {
            this.formattedPrice = formattedPrice;
        }

        public String getFormattedPrice()
        {
            return formattedPrice;
        }
    }

    public String getProductId()
    {
        return productId;
    }

    public String getProductType()
    {
        // Always inapp here; Play Billing reports each product's own type, subs included.
        return BillingClient.ProductType.INAPP;
    }

    public String getTitle()
    {
        return title;
    }

    public String getDescription()
    {
        return description;
    }

    public OneTimePurchaseOfferDetails getOneTimePurchaseOfferDetails()
    {
        // Never null here; Play Billing gives null for subscription products.
        return offer;
    }

    @Override
    public String toString()
    {
        return "ProductDetails{productId=" + productId + ", title=" + title + "}";
    }
}
