// Stand-in for Firebase Auth's FirebaseUserMetadata: when the account was made and last signed in (equal on the
// sign-in that made it).
package com.google.firebase.auth;

public class FirebaseUserMetadata
{
    private final long creationTimestamp;
    private final long lastSignInTimestamp;

    FirebaseUserMetadata(final long creationTimestamp, final long lastSignInTimestamp)
    {
        this.creationTimestamp = creationTimestamp;
        this.lastSignInTimestamp = lastSignInTimestamp;
    }

    public long getCreationTimestamp()
    {
        return creationTimestamp;
    }

    public long getLastSignInTimestamp()
    {
        return lastSignInTimestamp;
    }
}
