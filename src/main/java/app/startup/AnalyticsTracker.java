/*
 * Records three Firebase Analytics user properties: the app locale, the plan code from Settings
 * under "textbook", and whether a Firebase user is signed in. trackAll sets all three at once,
 * while trackSignIn and trackTextbook refresh a single property after it changes; each entry point
 * looks up the FirebaseAnalytics instance for the context and hands it to the private setters.
 */
package app.startup;

import android.content.Context;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;

abstract class AnalyticsTracker {

    public static void trackAll(Context context) {
        FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(context);
        trackLocale(firebaseAnalytics);
        trackTextbookProperty(firebaseAnalytics, context);
        trackSignInState(firebaseAnalytics);
    }

    private static void trackLocale(FirebaseAnalytics firebaseAnalytics) {
        firebaseAnalytics.setUserProperty("appLocale", AppLocale.getLocale().toString());
    }

    static void trackSignIn(Context context) {
        FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(context);
        trackSignInState(firebaseAnalytics);
    }

    private static void trackSignInState(FirebaseAnalytics firebaseAnalytics) {
        FirebaseUser user = FirebaseAuth.getInstance().getCurrentUser();
        // Stored as the string "true" or "false", because user property values are strings.
        firebaseAnalytics.setUserProperty("isSignIn", user != null ? "true" : "false");
    }

    public static void trackTextbook(Context context) {
        FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(context);
        trackTextbookProperty(firebaseAnalytics, context);
    }

    private static void trackTextbookProperty(FirebaseAnalytics firebaseAnalytics, Context context) {
        firebaseAnalytics.setUserProperty("textbook", Settings.getPlanCode(context));
    }

}
