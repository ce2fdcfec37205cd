// Stand-in for Google Play Billing's BillingResult: a response code and a debug message.
package com.android.billingclient.api;

public final class BillingResult
{
    private int responseCode;
    private String debugMessage = "";

    public static Builder newBuilder()
    {
        return new Builder();
    }

    public static class Builder
    {
        private final BillingResult result = new BillingResult();

        public Builder setResponseCode(final int responseCode)
        {
            result.responseCode = responseCode;
            return this;
        }

        public Builder setDebugMessage(final String debugMessage)
        {
            result.debugMessage = debugMessage;
            return this;
        }

        public BillingResult build()
        {
            // Returns the builder's one object, so later setters alter built results; Play Billing
            // builds a fresh one.
            return result;
        }
    }

    public int getResponseCode()
    {
        return responseCode;
    }

    public String getDebugMessage()
    {
        return debugMessage;
    }

    @Override
    public String toString()
    {
        return "Response Code: " + responseCode + ", Debug Message: " + debugMessage;
    }
}
