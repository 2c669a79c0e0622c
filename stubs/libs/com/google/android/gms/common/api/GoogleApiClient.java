// Stand-in for Google Play services base (not the real library): a client that connects at once and calls its callbacks.
package com.google.android.gms.common.api;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.google.android.gms.common.ConnectionResult;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class GoogleApiClient {

    public interface ConnectionCallbacks {
        void onConnected(Bundle connectionHint);

        void onConnectionSuspended(int cause);
    }

    public interface OnConnectionFailedListener {
        void onConnectionFailed(ConnectionResult result);
    }

    private final Context context;
    private final List<ConnectionCallbacks> connectionCallbacks;
    private boolean connected;

    GoogleApiClient(Builder builder) {
        context = builder.context;
        connectionCallbacks = new ArrayList<>(builder.connectionCallbacks);
    }

    public Context getContext() {
        return context;
    }

    /** Connecting always succeeds: the client is connected before onConnected is called. */
    public void connect() {
        if (connected) {
            return;
        }
        connected = true;
        // onConnected runs on the calling thread before connect returns, where the real client
        // connects in the background and calls back later.
        for (ConnectionCallbacks callbacks : new ArrayList<>(connectionCallbacks)) {
            callbacks.onConnected(null);
        }
    }

    public void disconnect() {
        connected = false;
    }

    public boolean isConnected() {
        return connected;
    }

    /** Connecting finishes within connect(), so the client is never seen half way. */
    public boolean isConnecting() {
        return false;
    }

    public static final class Builder {

        private final Context context;
        private final Map<Api<?>, Object> apis = new LinkedHashMap<>();
        private final List<ConnectionCallbacks> connectionCallbacks = new ArrayList<>();
        private boolean autoManage;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder addApi(Api<?> api) {
            apis.put(api, null);
            return this;
        }

        public <O> Builder addApi(Api<O> api, O options) {
            apis.put(api, options);
            return this;
        }

        public Builder addConnectionCallbacks(ConnectionCallbacks callbacks) {
            connectionCallbacks.add(callbacks);
            return this;
        }

        /** Connecting never fails here, so the listener is never called. */
        public Builder addOnConnectionFailedListener(OnConnectionFailedListener listener) {
            return this;
        }

        /** The client is then connected as soon as it is built. */
        public Builder enableAutoManage(FragmentActivity activity, OnConnectionFailedListener listener) {
            // Connecting never fails here, so the listener is never called.
            autoManage = true;
            return this;
        }

        public GoogleApiClient build() {
            final GoogleApiClient client = new GoogleApiClient(this);
            if (autoManage) {
                // Connects at build time and is never disconnected, where real auto-manage
                // connects and disconnects with the activity's onStart and onStop.
                client.connect();
            }
            return client;
        }
    }
}
