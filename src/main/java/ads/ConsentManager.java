/*
 * Gathers user consent through the User Messaging Platform and starts the Mobile Ads SDK once ads
 * may be requested. requestConsentInfo must run first: it stores the ConsentInformation that the
 * other methods read and starts an asynchronous update, recording any failure in consentFormError.
 * gatherConsent then branches on the consent status, showing the form, polling while the status is
 * still unknown, or reporting success at once. After the form closes, the IAB TCF strings in
 * shared preferences are checked and the outcome goes to the ConsentCallback.
 */
package ads;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.gms.ads.MobileAds;

import com.google.android.ump.ConsentInformation;
import com.google.android.ump.ConsentRequestParameters;
import com.google.android.ump.FormError;
import com.google.android.ump.UserMessagingPlatform;

import app.startup.Logger;

public abstract class ConsentManager {

    /**
     * Set only in the initialization completion callback, so calls made before that callback runs
     * pass the guard again.
     */
    private static boolean adsInitialized = false;

    /**
     * Null until requestConsentInfo runs; shared by all later consent steps.
     */
    private static ConsentInformation consentInformation = null;
    /**
     * Cleared by each requestConsentInfo call and read by gatherConsent to stop polling and report
     * the error.
     */
    private static FormError consentFormError = null;

    public interface ConsentCallback {
        void onConsentObtained();

        void onConsentError(int errorCode);
    }

    /**
     * Shared by the banner and interstitial code so every request is built the same way.
     */
    static com.google.android.gms.ads.AdRequest newAdRequest() {
        return new com.google.android.gms.ads.AdRequest.Builder().build();
    }

    /**
     * Positions are 1-based: for "0110", position 2 reads index 1 and gives true, while position 5
     * is past the end and gives false, as does any position in a null or empty string.
     */
    private static boolean isConsentCharSet(String consentCharStr, int pos) {
        return (consentCharStr != null) && (consentCharStr.length() >= pos) && (consentCharStr.charAt(pos-1) == '1');
    }

    /**
     * Starts from prevBit and turns false at the first unset position, so a false prevBit always
     * yields false and an empty id list returns prevBit unchanged.
     */
    private static boolean checkVendorBits(int[] vendorIds, String consentCharStr, boolean prevBit) {
        boolean ok = prevBit;
        for (int i : vendorIds) {
            if (!isConsentCharSet(consentCharStr, i)) {
                ok = false;
                break;
            }
        }
        return ok;
    }

    private static void initAds(Context appCtx) {
        if (adsInitialized) {
            return;
        }

        MobileAds.initialize(appCtx, status -> {
            adsInitialized = true;
            Logger.logDebug(ConsentManager.class, "inited.");
        });
        
        // The interstitial preload starts right after initialize is called, without waiting for
        // its completion callback.
        InterstitialAds.loadInterstitialIfNeeded(appCtx);
    }

    /**
     * Check Google ad consent result
     */
    private static boolean hasFullConsent(@NonNull Activity activity) {
        // Reads the IAB TCF strings from the app's default shared preferences; a missing key
        // becomes an empty string and so fails every check that reads it.
        Context appCtx = activity.getApplicationContext();
        String prefName = appCtx.getPackageName() + "_preferences";
        SharedPreferences consentPrefs = activity.getSharedPreferences(prefName, Context.MODE_PRIVATE);
        String vendorConsents = consentPrefs.getString("IABTCF_VendorConsents", "");
        String vendorLegitimateInterests = consentPrefs.getString("IABTCF_VendorLegitimateInterests", "");
        String purposeConsents = consentPrefs.getString("IABTCF_PurposeConsents", "");
        String purposeLegitimateInterests = consentPrefs.getString("IABTCF_PurposeLegitimateInterests", "");
        String publisherConsent = consentPrefs.getString("IABTCF_PublisherConsent", "");
        String publisherLegitimateInterests = consentPrefs.getString("IABTCF_PublisherLegitimateInterests", "");

        // Character 755 of each vendor string seeds the matching purpose check, so when it is
        // unset that purpose check fails whatever the purpose bits hold.
        boolean googleVendorOk = isConsentCharSet(vendorConsents, 755);
        boolean ourVendorInterestOk = isConsentCharSet(vendorLegitimateInterests, 755);

        boolean ourPurposeConsentsOk = checkVendorBits(new int[]{1, 3, 4}, purposeConsents, googleVendorOk);
        boolean ourPurposeInterestsOk = checkVendorBits(new int[]{2, 7, 9, 10}, purposeLegitimateInterests, ourVendorInterestOk);

        // Publisher checks start from true and depend only on their own bits.
        boolean ourPublisherConsentOk = checkVendorBits(new int[]{ 1 }, publisherConsent, true);
        boolean ourPublisherInterestOK = checkVendorBits(new int[]{ 8, 9, 10 }, publisherLegitimateInterests, true);

        return ourPurposeConsentsOk
                && ourPurposeInterestsOk
                && ourPublisherConsentOk
                && ourPublisherInterestOK;
    }

    /**
     * A form error resets consent and forwards its code. Without one, every checked TCF bit must
     * be set: then ads start if allowed and success is reported; otherwise consent is reset and
     * error code 0 is reported.
     */
    private static void onConsentFormDismissed(@NonNull final ConsentCallback callback,
                                               @NonNull final Activity activity,
                                               @Nullable FormError formError) {
        Logger.logDebug(ConsentManager.class, "Dismissed consent form");
        if (formError != null) {
            Logger.logDebug(ConsentManager.class, String.format("%s: %s", formError.getErrorCode(), formError.getMessage()));
            consentInformation.reset();
            callback.onConsentError(formError.getErrorCode());
        } else {
            if (hasFullConsent(activity)) {
                if (consentInformation.canRequestAds()) {
                    Context appCtx = activity.getApplicationContext();
                    initAds(appCtx);
                }
                callback.onConsentObtained();
            } else {
                consentInformation.reset();
                callback.onConsentError(0);
            }
        }
    }

    private static void retryGatherConsent(@NonNull Activity activity, @NonNull final ConsentCallback callback) {
        gatherConsent(activity, callback);
    }

    private static void onConsentInfoUpdated(Context appCtx) {
        Logger.logDebug(ConsentManager.class, "requestConsentInfoUpdate: success");
        if (consentInformation.canRequestAds()) {
            initAds(appCtx);
        }
    }

    /**
     * The failure is kept so gatherConsent can report it instead of polling, while ads still start
     * if stored consent already allows requests.
     */
    private static void onConsentInfoFailed(Context appCtx, FormError formError) {
        Logger.logDebug(ConsentManager.class, "requestConsentInfoUpdate: failure");
        Logger.logDebug(ConsentManager.class, String.format("%s: %s", formError.getErrorCode(), formError.getMessage()));
        consentFormError = formError;
        if (consentInformation.canRequestAds()) {
            initAds(appCtx);
        }
    }

    private static void showConsentForm(@NonNull Activity activity,
                                        @NonNull final ConsentCallback callback) {
        UserMessagingPlatform.loadAndShowConsentFormIfRequired(
                activity,
                formError -> onConsentFormDismissed(callback, activity, formError)
        );
    }

    /**
     * requestConsentInfo must have run first, since consentInformation is read here.
     */
    public static void gatherConsent(@NonNull Activity activity, @NonNull final ConsentCallback callback) {
        Context appCtx = activity.getApplicationContext();

        final int consentStatus = consentInformation.getConsentStatus();
        switch (consentStatus) {
            case 2:
                Logger.logDebug(ConsentManager.class, "Consent status is REQUIRED");
                showConsentForm(activity, callback);
                break;
            case 0:
                Logger.logDebug(ConsentManager.class, "Consent status is UNKNOWN");
                // A failure recorded by onConsentInfoFailed ends the polling; otherwise the method
                // reposts itself every 100 ms on the main looper until the status changes.
                if (consentFormError != null) {
                    consentInformation.reset();
                    callback.onConsentError(consentFormError.getErrorCode());
                } else {
                    // Status not known yet; check again shortly
                    new Handler(appCtx.getMainLooper())
                            .postDelayed(() -> retryGatherConsent(activity, callback), 100);
                }
                break;
            // This branch reports success without reading the TCF strings; only the form path runs
            // hasFullConsent.
            default:
                Logger.logDebug(ConsentManager.class, "Consent status is OBTAINED or NO_REQUIRED");
                callback.onConsentObtained();
                break;
        }
    }

    public static void requestConsentInfo(@NonNull Activity activity) {
        Context appCtx = activity.getApplicationContext();

        // Clearing the old failure first keeps gatherConsent from reporting an error left over
        // from an earlier attempt.
        consentFormError = null;
        consentInformation = UserMessagingPlatform.getConsentInformation(appCtx);

        @SuppressWarnings("deprecation") ConsentRequestParameters params = new ConsentRequestParameters
                .Builder()
                .build();

        Logger.logDebug(ConsentManager.class, "calling requestConsentInfoUpdate");
        consentInformation.requestConsentInfoUpdate(
                activity,
                params,
                () -> onConsentInfoUpdated(appCtx),
                (formError) -> onConsentInfoFailed(appCtx, formError)
        );

        // canRequestAds reflects consent already stored from earlier sessions, so ads can start
        // here before the asynchronous update returns.
        if (consentInformation.canRequestAds()) {
            initAds(appCtx);
        }
    }
}
