package com.google.firebase.iid;

import java.util.UUID;

/**
 * Stand-in for Firebase's FirebaseInstanceId (not served here): one per process, with a push
 * token made on the device (a random UUID made once).
 */
public class FirebaseInstanceId {
    private static FirebaseInstanceId instance;

    /**
     * A new random token each process, while Firebase's token is kept across restarts.
     */
    private final String token = UUID.randomUUID().toString();

    private FirebaseInstanceId() {
    }

    /**
     * The instance.
     */
    public static synchronized FirebaseInstanceId getInstance() {
        if (instance == null) {
            instance = new FirebaseInstanceId();
        }
        return instance;
    }

    /**
     * The push token.
     */
    public String getToken() {
        return token;
    }
}
