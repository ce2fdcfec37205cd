// Stand-in for FirebaseUI Auth's AuthUI: the sign-in screens. Its sign-in Intent (action SIGN_IN_ACTION of this
// stand-in, carrying the email link when there is one) can be started for result, but no screen answers it: the
// sign-in itself is FirebaseAuth's (see IdpResponse). signOut and delete end the signed-in user.
package com.firebase.ui.auth;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.firebase.auth.ActionCodeSettings;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseAuthInvalidUserException;
import com.google.firebase.auth.FirebaseUser;

import java.util.List;

public final class AuthUI
{
    public static final String SIGN_IN_ACTION = "com.firebase.ui.auth.stand_in.SIGN_IN";
    public static final String EXTRA_EMAIL_LINK = "com.firebase.ui.auth.stand_in.EMAIL_LINK";

    private static AuthUI instance;

    public static synchronized AuthUI getInstance()
    {
        if (instance == null)
        {
            instance = new AuthUI();
        }
        return instance;
    }

    /** True when the Intent's data is an email sign-in link. */
    public static boolean canHandleIntent(final Intent intent)
    {
        return intent != null && intent.getData() != null &&
            FirebaseAuth.getInstance().isSignInWithEmailLink(intent.getData().toString());
    }

    public SignInIntentBuilder createSignInIntentBuilder()
    {
        return new SignInIntentBuilder();
    }

    public Task<Void> signOut(final Context context)
    {
        final TaskCompletionSource<Void> source = new TaskCompletionSource<>();
        new Handler(Looper.getMainLooper()).post(() -> {
            // Signs out of FirebaseAuth only; FirebaseUI's signOut also signs out of the sign-in
            // providers it used.
            FirebaseAuth.getInstance().signOut();
            source.setResult(null);
        });
        return source.getTask();
    }

    public Task<Void> delete(final Context context)
    {
        final FirebaseUser user = FirebaseAuth.getInstance().getCurrentUser();
        if (user == null)
        {
            final TaskCompletionSource<Void> source = new TaskCompletionSource<>();
            new Handler(Looper.getMainLooper()).post(() -> source.setException(
                new FirebaseAuthInvalidUserException("ERROR_USER_NOT_FOUND", "No currently signed in user.")));
            return source.getTask();
        }
        return user.delete();
    }

    public static final class IdpConfig
    {
        private IdpConfig()
        {
        }

        public static final class EmailBuilder
        {
            public EmailBuilder enableEmailLinkSignIn()
            {
                return this;
            }

            public EmailBuilder setActionCodeSettings(final ActionCodeSettings actionCodeSettings)
            {
                return this;
            }

            public EmailBuilder setForceSameDevice()
            {
                return this;
            }

            public IdpConfig build()
            {
                // Builds without checks, while FirebaseUI's build throws when email link sign-in
                // is enabled without action code settings.
                return new IdpConfig();
            }
        }
    }

    public static final class SignInIntentBuilder
    {
        private String emailLink;

        public SignInIntentBuilder setEmailLink(final String emailLink)
        {
            this.emailLink = emailLink;
            return this;
        }

        public SignInIntentBuilder setAvailableProviders(final List<IdpConfig> idpConfigs)
        {
            // Providers are ignored here, as is the theme: the built Intent carries only the email
            // link.
            return this;
        }

        public SignInIntentBuilder setTheme(final int theme)
        {
            return this;
        }

        public Intent build()
        {
            return new Intent(SIGN_IN_ACTION).putExtra(EXTRA_EMAIL_LINK, emailLink);
        }
    }
}
