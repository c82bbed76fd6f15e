package com.google.android.gms.common.api;

/**
 * Stand-in for Google Play services' ResultCallback (not served here): receives the result of a
 * PendingResult on the main thread.
 */
public interface ResultCallback<R> {
    void onResult(R result);
}
