package com.google.android.gms.auth.api.signin;

import android.net.Uri;

/**
 * Stand-in for Google Play services' GoogleSignInAccount (not served here): the account chosen in
 * the sign-in, as handed back in the sign-in result Intent (see GoogleSignInApi).
 */
public class GoogleSignInAccount {
    private final String id;
    private final String idToken;
    private final String email;
    private final String displayName;
    private final Uri photoUrl;

    GoogleSignInAccount(String id, String idToken, String email, String displayName, Uri photoUrl) {
        this.id = id;
        this.idToken = idToken;
        this.email = email;
        this.displayName = displayName;
        this.photoUrl = photoUrl;
    }

    /**
     * The id token, which a Firebase credential is made from.
     */
    public String getIdToken() {
        // Never null here, even unasked, unlike Play services, which gives null without
        // requestIdToken.
        return idToken;
    }

    /**
     * The account's id.
     */
    public String getId() {
        return id;
    }

    /**
     * The account's email.
     */
    public String getEmail() {
        return email;
    }

    /**
     * The account's photo URL, or null.
     */
    public Uri getPhotoUrl() {
        return photoUrl;
    }

    /**
     * The account's display name (read by the Firebase Auth stand-in).
     */
    public String getDisplayName() {
        return displayName;
    }
}
