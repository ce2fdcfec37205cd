// Stand-in for Google Play Billing's BillingFlowParams: the product a purchase flow is for.
package com.android.billingclient.api;

import java.util.List;

public class BillingFlowParams
{
    private final String productId;

    private BillingFlowParams(final String productId)
    {
        this.productId = productId;
    }

    String getProductId()
    {
        return productId;
    }

    public static Builder newBuilder()
    {
        return new Builder();
    }

    public static class Builder
    {
        private String productId;

        public Builder setProductDetailsParamsList(final List<ProductDetailsParams> productDetailsParamsList)
        {
            // Keeps only the first entry's product, where Play Billing's flow covers every entry
            // of the list.
            productId = productDetailsParamsList.get(0).productDetails.getProductId();
            return this;
        }

        public Builder setSkuDetails(final SkuDetails skuDetails)
        {
            productId = skuDetails.getSku();
            return this;
        }

        public BillingFlowParams build()
        {
            return new BillingFlowParams(productId);
        }
    }

    public static final class ProductDetailsParams
    {
        private final ProductDetails productDetails;

        private ProductDetailsParams(final ProductDetails productDetails)
        {
            this.productDetails = productDetails;
        }

        public static Builder newBuilder()
        {
            return new Builder();
        }

        public static class Builder
        {
            private ProductDetails productDetails;

            public Builder setProductDetails(final ProductDetails productDetails)
            {
                this.productDetails = productDetails;
                return this;
            }

            public ProductDetailsParams build()
            {
                return new ProductDetailsParams(productDetails);
            }
        }
    }
}
