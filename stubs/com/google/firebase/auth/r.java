package com.google.firebase.auth;

/**
 * Stand-in for Firebase Auth's Google auth provider (not served here): makes the credential of a
 * Google account.
 */
public class r {
    private r() {
    }

    /**
     * The credential for a Google account's id token and access token.
     */
    public static b_2 a(String idToken, String accessToken) {
        return new b_2(idToken, accessToken);
    }
}
