package com.google.android.gms.tasks;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for Google Play services' Task (not served here): the outcome of a call that the
 * stand-ins finish at once, either a result or the exception that made it fail. Completion
 * listeners are told on the main thread.
 */
public class Task<TResult> {
    private final TResult result;
    private final Exception exception;

    /**
     * A finished task: exception null means it succeeded with result.
     */
    public Task(TResult result, Exception exception) {
        this.result = result;
        this.exception = exception;
    }

    /**
     * Adds a completion listener bound to the activity: it is called on the main thread unless
     * the activity has been destroyed by then.
     */
    public Task<TResult> addOnCompleteListener(final Activity activity, final OnCompleteListener<TResult> listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // Here only a destroyed activity drops the call, while Play services removes the
                // listener once the activity stops.
                if (!activity.isDestroyed()) {
                    listener.onComplete(Task.this);
                }
            }
        });
        return this;
    }

    /**
     * Whether the task succeeded.
     */
    public boolean isSuccessful() {
        return exception == null;
    }

    /**
     * The exception that made the task fail, or null.
     */
    public Exception getException() {
        return exception;
    }
}
