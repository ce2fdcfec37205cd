// Stand-in for Firebase Auth's AuthResult: the user a sign-in of the sign-in stand-in signed in.
package com.google.firebase.auth;

public interface AuthResult
{
    FirebaseUser getUser();
}
