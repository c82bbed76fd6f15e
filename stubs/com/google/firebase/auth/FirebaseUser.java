package com.google.firebase.auth;

import android.net.Uri;

/**
 * Stand-in for Firebase Auth's FirebaseUser (not served here): the signed-in user, made from the
 * Google account it signed in with.
 */
public class FirebaseUser {
    private final String displayName;
    private final String email;
    private final Uri photoUrl;

    FirebaseUser(String displayName, String email, Uri photoUrl) {
        this.displayName = displayName;
        this.email = email;
        this.photoUrl = photoUrl;
    }

    /**
     * The user's display name.
     */
    public String getDisplayName() {
        return displayName;
    }

    /**
     * The user's email.
     */
    public String getEmail() {
        return email;
    }

    /**
     * The user's photo URL, or null.
     */
    public Uri getPhotoUrl() {
        return photoUrl;
    }
}
