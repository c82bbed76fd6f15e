package com.google.firebase.auth;

/**
 * Stand-in for Firebase Auth's Google credential (not served here): the Google account's id token
 * (and access token) that FirebaseAuth signs in with.
 */
public class AuthCredential {
    final String idToken;
    final String accessToken;

    AuthCredential(String idToken, String accessToken) {
        this.idToken = idToken;
        this.accessToken = accessToken;
    }
}
