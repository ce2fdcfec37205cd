// Stand-in for Google's User Messaging Platform (UMP) consent SDK: consent is not required here, so ads may be
// requested and no consent form is ever shown.
package com.google.android.ump;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public final class UserMessagingPlatform
{
    private static ConsentInformation consentInformation;

    private UserMessagingPlatform()
    {
    }

    public static synchronized ConsentInformation getConsentInformation(final Context context)
    {
        if (consentInformation == null)
        {
            consentInformation = new ConsentInformation();
        }
        return consentInformation;
    }

    /** No form is required, so the listener is told at once (on the main looper) that there was no error. */
    public static void loadAndShowConsentFormIfRequired(final Activity activity,
                                                        final ConsentForm.OnConsentFormDismissedListener listener)
    {
        new Handler(Looper.getMainLooper()).post(() -> listener.onConsentFormDismissed(null));
    }
}
