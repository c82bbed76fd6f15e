package com.google.android.gms.common.api;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import com.google.android.gms.common.ConnectionResult;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Stand-in for Google Play services' GoogleApiClient (not served here): keeps the services and
 * options it was built with and a connected flag. There is no remote service behind it, so a
 * connection always succeeds: connecting tells the connection callbacks (on the main thread), and
 * no failure is ever reported. With auto-manage the client connects when the activity starts and
 * disconnects when it stops; an activity auto-manages one client until stopAutoManage, and
 * building a second one for it throws IllegalStateException.
 */
public class GoogleApiClient {

    /**
     * Connection callbacks: onConnected when the client has connected, onConnectionSuspended when a connection is suspended
     * (never, here).
     */
    public interface ConnectionCallbacks {
        void onConnected(Bundle connectionHint);

        void onConnectionSuspended(int cause);
    }

    public interface OnConnectionFailedListener {
        void onConnectionFailed(ConnectionResult result);
    }

    public static class Builder {
        private final Context context;
        private final Map<Api<?>, Object> apis = new LinkedHashMap<>();
        private final List<ConnectionCallbacks> connectionCallbacks = new ArrayList<>();
        private final List<OnConnectionFailedListener> failedListeners = new ArrayList<>();
        private FragmentActivity autoManageActivity;

        public Builder(Context context) {
            this.context = context;
        }

        /**
         * Ties the client's connection to the activity's start and stop; the listener is told of
         * failures.
         */
        public Builder enableAutoManage(FragmentActivity activity, OnConnectionFailedListener listener) {
            autoManageActivity = activity;
            failedListeners.add(listener);
            return this;
        }

        public <O> Builder addApi(Api<O> api, O options) {
            apis.put(api, options);
            return this;
        }

        /**
         * Adds connection callbacks.
         */
        public Builder addConnectionCallbacks(ConnectionCallbacks callbacks) {
            connectionCallbacks.add(callbacks);
            return this;
        }

        /**
         * Adds a listener for connection failures.
         */
        public Builder addOnConnectionFailedListener(OnConnectionFailedListener listener) {
            failedListeners.add(listener);
            return this;
        }

        public GoogleApiClient build() {
            GoogleApiClient client = new GoogleApiClient(this);
            if (autoManageActivity != null) {
                if (managed.containsKey(autoManageActivity)) {
                    throw new IllegalStateException("This activity auto-manages a client already");
                }
                managed.put(autoManageActivity, client);
                autoManageActivity.getLifecycle().addObserver(client.autoManageObserver);
            }
            return client;
        }
    }

    private static final Map<FragmentActivity, GoogleApiClient> managed = new WeakHashMap<>();
    private final Handler mainHandler;
    private final Map<Api<?>, Object> apis;
    private final List<ConnectionCallbacks> connectionCallbacks;
    private final List<OnConnectionFailedListener> failedListeners;
    private boolean connected;

    private final LifecycleEventObserver autoManageObserver = new LifecycleEventObserver() {
        @Override
        public void onStateChanged(@NonNull LifecycleOwner source, @NonNull Lifecycle.Event event) {
            if (event == Lifecycle.Event.ON_START) {
                connect();
            } else if (event == Lifecycle.Event.ON_STOP) {
                disconnect();
            }
        }
    };

    private GoogleApiClient(Builder builder) {
        mainHandler = new Handler(builder.context.getMainLooper());
        apis = new LinkedHashMap<>(builder.apis);
        connectionCallbacks = new ArrayList<>(builder.connectionCallbacks);
        failedListeners = new ArrayList<>(builder.failedListeners);
    }

    /**
     * The options the client was built with for the given service (for the services' stand-ins).
     */
    @SuppressWarnings("unchecked")
    public <O> O getApiOptions(Api<O> api) {
        return (O) apis.get(api);
    }

    /**
     * Private here, unlike Play services' public connect(), so a client built without
     * enableAutoManage never connects.
     */
    private void connect() {
        connected = true;
        for (final ConnectionCallbacks callbacks : new ArrayList<>(connectionCallbacks)) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    callbacks.onConnected(null);
                }
            });
        }
    }

    /**
     * Whether the client is connected.
     */
    public boolean isConnected() {
        return connected;
    }

    /**
     * Disconnects the client.
     */
    public void disconnect() {
        connected = false;
    }

    /**
     * Removes a connection-failure listener.
     */
    public void unregisterConnectionFailedListener(OnConnectionFailedListener listener) {
        failedListeners.remove(listener);
    }

    /**
     * Unties the client from the activity given to enableAutoManage.
     */
    public void stopAutoManage(FragmentActivity activity) {
        // Leaves the client connected, unlike Play services, whose stopAutoManage also disconnects
        // it.
        activity.getLifecycle().removeObserver(autoManageObserver);
        managed.remove(activity, this);
    }
}
