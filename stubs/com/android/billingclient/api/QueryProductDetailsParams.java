// Stand-in for Google Play Billing's QueryProductDetailsParams: the products whose details are asked for.
package com.android.billingclient.api;

import java.util.List;

public final class QueryProductDetailsParams
{
    final List<Product> productList;

    private QueryProductDetailsParams(final List<Product> productList)
    {
        this.productList = productList;
    }

    public static Builder newBuilder()
    {
        return new Builder();
    }

    public static class Builder
    {
        private List<Product> productList = List.of();

        public Builder setProductList(final List<Product> productList)
        {
            this.productList = productList;
            return this;
        }

        public QueryProductDetailsParams build()
        {
            // Accepts an empty list, which Play Billing's build rejects by throwing.
            return new QueryProductDetailsParams(productList);
        }
    }

    public static final class Product
    {
        final String productId;
        final String productType;

        private Product(final String productId, final String productType)
        {
            this.productId = productId;
            this.productType = productType;
        }

        public static Builder newBuilder()
        {
            return new Builder();
        }

        public static class Builder
        {
            private String productId;
            private String productType;

            public Builder setProductId(final String productId)
            {
                this.productId = productId;
                return this;
            }

            public Builder setProductType(final String productType)
            {
                this.productType = productType;
                return this;
            }

            public Product build()
            {
                // Builds with a null id or type, where Play Billing's build throws.
                return new Product(productId, productType);
            }
        }
    }
}
