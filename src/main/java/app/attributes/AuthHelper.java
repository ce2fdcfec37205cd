package app.attributes;

import android.content.Context;

import com.firebase.ui.auth.AuthUI;
import com.google.android.gms.tasks.Task;

import app.startup.StartupFlow;

import jp.co.garnorio.nihongo.tango.screen.account.AccountActivity;

/**
 * Signs the user out through FirebaseUI (CloudSync, when the first upload fails).
 */
public class AuthHelper {
    private static AuthHelper instance;

    /**
     * Created on first use; synchronized so threads calling at the same time share one instance.
     */
    public static synchronized AuthHelper getInstance() {
        if (instance == null) {
            instance = new AuthHelper();
        }
        return instance;
    }

    /**
     * The returned task completes when FirebaseUI has finished signing out, so callers can listen
     * on it.
     */
    public Task<Void> signOut(Context context) {
        return AuthUI.getInstance().signOut(context);
    }

    // signed out: the local data are reset and the start-up flow runs again, as after a sign-out by the user
    public void onSignedOut(AccountActivity activity) {
        StartupFlow.getInstance().onAccountChanged(activity);
    }
}
