// Stand-in for FirebaseUI Auth's IdpResponse: the outcome of the sign-in screens, read from their result Intent.
// There are no screens here: a test plays them by signing in through FirebaseAuth and returning any result Intent
// (or one made by IdpResponse.from(error).toIntent() for a failure). No result Intent means no response.
package com.firebase.ui.auth;

import android.content.Intent;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.auth.FirebaseUserMetadata;

public class IdpResponse
{
    private static final String EXTRA_ERROR = "com.firebase.ui.auth.stand_in.ERROR";

    private final FirebaseUiException error;

    private IdpResponse(final FirebaseUiException error)
    {
        this.error = error;
    }

    public static IdpResponse fromResultIntent(final Intent resultIntent)
    {
        return resultIntent == null ? null :
            new IdpResponse((FirebaseUiException) resultIntent.getSerializableExtra(EXTRA_ERROR));
    }

    public static IdpResponse from(final Exception e)
    {
        return new IdpResponse(e instanceof FirebaseUiException ? (FirebaseUiException) e :
            new FirebaseUiException(0, e.getMessage(), e));
    }

    public Intent toIntent()
    {
        return new Intent().putExtra(EXTRA_ERROR, error);
    }

    public FirebaseUiException getError()
    {
        return error;
    }

    /** True when the sign-in made the account of the user now signed in. */
    public boolean isNewUser()
    {
        // Worked out from the signed-in user's timestamps, where FirebaseUI reads it from the
        // sign-in result.
        final FirebaseUser user = FirebaseAuth.getInstance().getCurrentUser();
        if (error != null || user == null)
        {
            return false;
        }
        final FirebaseUserMetadata metadata = user.getMetadata();
        return metadata.getCreationTimestamp() == metadata.getLastSignInTimestamp();
    }
}
