// Stand-in for Google Play Billing's Purchase: a product the stand-in store account owns.
package com.android.billingclient.api;

import java.util.List;

public class Purchase
{
    public interface PurchaseState
    {
        int UNSPECIFIED_STATE = 0;
        int PURCHASED = 1;
        int PENDING = 2;
    }

    private final String productId;
    private final String purchaseToken;
    boolean acknowledged;

    Purchase(final String productId, final String purchaseToken)
    {
        this.productId = productId;
        this.purchaseToken = purchaseToken;
    }

    public List<String> getProducts()
    {
        return List.of(productId);
    }

    public int getPurchaseState()
    {
        // Always PURCHASED here; Play Billing can also report PENDING.
        return PurchaseState.PURCHASED;
    }

    public String getPurchaseToken()
    {
        return purchaseToken;
    }

    public boolean isAcknowledged()
    {
        return acknowledged;
    }
}
