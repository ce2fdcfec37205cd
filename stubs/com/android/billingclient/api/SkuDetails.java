// Stand-in for Google Play Billing's SkuDetails (the older product description), read from its JSON form.
package com.android.billingclient.api;

import org.json.JSONException;
import org.json.JSONObject;

public class SkuDetails
{
    private final JSONObject json;

    public SkuDetails(final String jsonSkuDetails) throws JSONException
    {
        this.json = new JSONObject(jsonSkuDetails);
    }

    public String getSku()
    {
        return json.optString("productId");
    }

    public String getTitle()
    {
        return json.optString("title");
    }

    public String getPrice()
    {
        return json.optString("price");
    }

    public String getDescription()
    {
        return json.optString("description");
    }

    @Override
    public String toString()
    {
        return "SkuDetails: " + json;
    }
}
