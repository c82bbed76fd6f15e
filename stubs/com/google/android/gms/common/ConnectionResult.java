package com.google.android.gms.common;

/**
 * Stand-in for Google Play services' ConnectionResult (not served here): the outcome of a failed
 * client connection, with the message that tells why.
 */
public class ConnectionResult {
    private final String errorMessage;

    public ConnectionResult(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    /**
     * The message telling why the connection failed.
     */
    public String getErrorMessage() {
        return errorMessage;
    }
}
