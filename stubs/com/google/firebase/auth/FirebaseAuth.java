// Stand-in for Firebase Auth's FirebaseAuth: an in-process sign-in service. Nobody is signed in until a sign-in
// (signInWithEmailLink, what FirebaseUI's email-link screens do) returns a user; signOut and FirebaseUser.delete
// end that user. An email sign-in link here is any URL whose query holds mode=signIn and an oobCode.
package com.google.firebase.auth;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

import java.util.HashMap;
import java.util.Map;

public class FirebaseAuth
{
    private static FirebaseAuth instance;

    // The accounts made so far, by email
    private final Map<String, FirebaseUser> accounts = new HashMap<>();
    private FirebaseUser currentUser;
    private long clock;

    public static synchronized FirebaseAuth getInstance()
    {
        if (instance == null)
        {
            instance = new FirebaseAuth();
        }
        return instance;
    }

    public FirebaseUser getCurrentUser()
    {
        return currentUser;
    }

    public boolean isSignInWithEmailLink(final String link)
    {
        final Uri uri = Uri.parse(link);
        return uri.isHierarchical() && "signIn".equals(uri.getQueryParameter("mode")) &&
            uri.getQueryParameter("oobCode") != null;
    }

    /** Signs in the account of this email (made at its first sign-in) when the link is an email sign-in link. */
    public Task<AuthResult> signInWithEmailLink(final String email, final String emailLink)
    {
        final TaskCompletionSource<AuthResult> source = new TaskCompletionSource<>();
        new Handler(Looper.getMainLooper()).post(() -> {
            // An empty email fails the Task here, where Firebase Auth throws
            // IllegalArgumentException at once.
            if (email == null || email.isEmpty() || !isSignInWithEmailLink(emailLink))
            {
                source.setException(new FirebaseAuthException("ERROR_INVALID_ACTION_CODE",
                    "The email or the sign-in link is not valid."));
                return;
            }
            // Sign-in times only grow, so that a later sign-in never looks like the one that made the account
            clock = Math.max(System.currentTimeMillis(), clock + 1);
            FirebaseUser user = accounts.get(email);
            if (user == null)
            {
                user = new FirebaseUser(this, "uid" + clock, email, clock);
                accounts.put(email, user);
            }
            user.lastSignInTimestamp = clock;
            currentUser = user;
            final FirebaseUser signedIn = user;
            source.setResult(() -> signedIn);
        });
        return source.getTask();
    }

    public void signOut()
    {
        currentUser = null;
    }

    void deleteAccount(final FirebaseUser user)
    {
        accounts.remove(user.getEmail());
        if (currentUser == user)
        {
            currentUser = null;
        }
    }
}
