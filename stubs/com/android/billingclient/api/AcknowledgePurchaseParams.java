// Stand-in for Google Play Billing's AcknowledgePurchaseParams: the token of the purchase to acknowledge.
package com.android.billingclient.api;

public final class AcknowledgePurchaseParams
{
    final String purchaseToken;

    private AcknowledgePurchaseParams(final String purchaseToken)
    {
        this.purchaseToken = purchaseToken;
    }

    public static Builder newBuilder()
    {
        return new Builder();
    }

    public static class Builder
    {
        private String purchaseToken;

        public Builder setPurchaseToken(final String purchaseToken)
        {
            this.purchaseToken = purchaseToken;
            return this;
        }

        public AcknowledgePurchaseParams build()
        {
            // Builds even with no token set, where Play Billing throws IllegalArgumentException.
            return new AcknowledgePurchaseParams(purchaseToken);
        }
    }
}
