// Stand-in for Google Play Billing's BillingClientStateListener: told when the stand-in store is connected.
package com.android.billingclient.api;

public interface BillingClientStateListener
{
    void onBillingSetupFinished(BillingResult billingResult);

    void onBillingServiceDisconnected();
}
