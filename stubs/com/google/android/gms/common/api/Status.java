package com.google.android.gms.common.api;

/**
 * Stand-in for Google Play services' Status (not served here): a status code with its message.
 */
public class Status {
    public static final int SUCCESS = 0;
    public static final int ERROR = 13;
    public static final int CANCELED = 16;

    private final int statusCode;
    private final String statusMessage;

    public Status(int statusCode, String statusMessage) {
        this.statusCode = statusCode;
        this.statusMessage = statusMessage;
    }

    /**
     * Whether the call succeeded.
     */
    public boolean isSuccess() {
        return statusCode == SUCCESS;
    }

    /**
     * The status code.
     */
    public int getStatusCode() {
        return statusCode;
    }

    /**
     * The message that comes with the code, or null.
     */
    public String getStatusMessage() {
        return statusMessage;
    }

    /**
     * Whether the call was cancelled (the user left without a choice).
     */
    public boolean isCanceled() {
        return statusCode == CANCELED;
    }

    @Override
    public String toString() {
        return "Status{statusCode=" + statusCode + ", statusMessage=" + statusMessage + "}";
    }
}
