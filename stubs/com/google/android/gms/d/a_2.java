package com.google.android.gms.d;

/**
 * Stand-in for Google Play services' task completion listener (not served here): told on the
 * main thread when a task is complete.
 */
public interface a_2<TResult> {
    void a(e_2<TResult> task);
}
