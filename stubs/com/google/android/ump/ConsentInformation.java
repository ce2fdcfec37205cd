// Stand-in for UMP's ConsentInformation: the consent status is NOT_REQUIRED (after reset, UNKNOWN until the next
// update), so ads may be requested; requestConsentInfoUpdate succeeds on the main looper.
package com.google.android.ump;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class ConsentInformation
{
    public interface ConsentStatus
    {
        int UNKNOWN = 0;
        int NOT_REQUIRED = 1;
        int REQUIRED = 2;
        int OBTAINED = 3;
    }

    public interface OnConsentInfoUpdateSuccessListener
    {
        void onConsentInfoUpdateSuccess();
    }

    public interface OnConsentInfoUpdateFailureListener
    {
        void onConsentInfoUpdateFailure(FormError formError);
    }

    /**
     * Starts NOT_REQUIRED, where the real SDK gives UNKNOWN until its first update.
     */
    private int consentStatus = ConsentStatus.NOT_REQUIRED;

    ConsentInformation()
    {
    }

    public void requestConsentInfoUpdate(final Activity activity, final ConsentRequestParameters params,
                                         final OnConsentInfoUpdateSuccessListener successListener,
                                         final OnConsentInfoUpdateFailureListener failureListener)
    {
        // Ignores params, never fails and never yields REQUIRED, unlike the real SDK.
        new Handler(Looper.getMainLooper()).post(() -> {
            consentStatus = ConsentStatus.NOT_REQUIRED;
            successListener.onConsentInfoUpdateSuccess();
        });
    }

    public int getConsentStatus()
    {
        return consentStatus;
    }

    public boolean canRequestAds()
    {
        return consentStatus == ConsentStatus.NOT_REQUIRED || consentStatus == ConsentStatus.OBTAINED;
    }

    public void reset()
    {
        consentStatus = ConsentStatus.UNKNOWN;
    }
}
