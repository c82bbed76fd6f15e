package com.google.firebase.auth;

/**
 * Stand-in for Firebase Auth's Google auth provider (not served here): makes the credential of a
 * Google account.
 */
public class GoogleAuthProvider {
    private GoogleAuthProvider() {
    }

    /**
     * The credential for a Google account's id token and access token.
     */
    public static AuthCredential getCredential(String idToken, String accessToken) {
        return new AuthCredential(idToken, accessToken);
    }
}
