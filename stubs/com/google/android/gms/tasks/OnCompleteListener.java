package com.google.android.gms.tasks;

/**
 * Stand-in for Google Play services' task completion listener (not served here): told on the
 * main thread when a task is complete.
 */
public interface OnCompleteListener<TResult> {
    void onComplete(Task<TResult> task);
}
