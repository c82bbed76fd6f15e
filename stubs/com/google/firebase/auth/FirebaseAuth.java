package com.google.firebase.auth;

import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.tasks.Task;

/**
 * Stand-in for Firebase Auth's FirebaseAuth (not served here): one per process. Signing in with a
 * Google credential looks up the account whose id token it carries (the accounts read from
 * sign-in results, see GoogleSignInApi) and makes the current user from it (name, email, photo);
 * the user stays current until sign-out.
 */
public class FirebaseAuth {
    private static FirebaseAuth instance;

    private FirebaseUser currentUser;

    private FirebaseAuth() {
    }

    public static synchronized FirebaseAuth getInstance() {
        if (instance == null) {
            instance = new FirebaseAuth();
        }
        return instance;
    }

    /**
     * The signed-in user, or null.
     */
    public synchronized FirebaseUser getCurrentUser() {
        return currentUser;
    }

    /**
     * Signs in with a Google credential. The task succeeds with the new current user, or fails
     * when no signed-in Google account has the credential's id token.
     */
    public synchronized Task<Object> signInWithCredential(AuthCredential credential) {
        // The account is looked up among local sign-in results with no network call, while
        // Firebase checks the credential with its servers.
        GoogleSignInAccount account = Auth.GoogleSignInApi.accountForIdToken(credential.idToken);
        if (account == null) {
            return new Task<Object>(null, new Exception("No signed-in Google account has this credential's id token"));
        }
        currentUser = new FirebaseUser(account.getDisplayName(), account.getEmail(), account.getPhotoUrl());
        return new Task<Object>(currentUser, null);
    }

    /**
     * Signs out.
     */
    public synchronized void signOut() {
        currentUser = null;
    }
}
