// Stand-in for Firebase Auth's FirebaseUser: an account of the sign-in stand-in (email-link accounts: no display name).
package com.google.firebase.auth;

import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

public class FirebaseUser
{
    private final FirebaseAuth auth;
    private final String uid;
    private final String email;
    private final long creationTimestamp;
    long lastSignInTimestamp;

    FirebaseUser(final FirebaseAuth auth, final String uid, final String email, final long creationTimestamp)
    {
        this.auth = auth;
        this.uid = uid;
        this.email = email;
        this.creationTimestamp = creationTimestamp;
        this.lastSignInTimestamp = creationTimestamp;
    }

    public String getEmail()
    {
        return email;
    }

    public String getUid()
    {
        return uid;
    }

    public String getDisplayName()
    {
        return null;
    }

    public FirebaseUserMetadata getMetadata()
    {
        return new FirebaseUserMetadata(creationTimestamp, lastSignInTimestamp);
    }

    /** Deletes the account and signs it out. */
    public Task<Void> delete()
    {
        final TaskCompletionSource<Void> source = new TaskCompletionSource<>();
        // Always succeeds, unlike Firebase, whose delete can fail, for example with
        // FirebaseAuthRecentLoginRequiredException when the last sign-in is too old.
        new Handler(Looper.getMainLooper()).post(() -> {
            auth.deleteAccount(this);
            source.setResult(null);
        });
        return source.getTask();
    }
}
