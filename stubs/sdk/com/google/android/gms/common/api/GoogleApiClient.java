// Stand-in for Google Play services' GoogleApiClient: holds the context, the APIs added with their
// options, and the connection-failure listeners. There is no Play services process to connect to
// in the stand-in, so the connection never fails and the listeners are never called;
// Auth.GoogleSignInApi reads the context and the sign-in options from here.
package com.google.android.gms.common.api;

import android.content.Context;

import androidx.fragment.app.FragmentActivity;

import com.google.android.gms.common.ConnectionResult;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GoogleApiClient {
    public interface OnConnectionFailedListener {
        void onConnectionFailed(ConnectionResult connectionResult);
    }

    private final Context context;
    private final Map<Api<?>, Object> apis;
    private final List<OnConnectionFailedListener> failedListeners;
    private final FragmentActivity autoManageActivity;

    private GoogleApiClient(Builder builder) {
        this.context = builder.context;
        this.apis = Collections.unmodifiableMap(new HashMap<>(builder.apis));
        this.failedListeners = Collections.unmodifiableList(new ArrayList<>(builder.failedListeners));
        this.autoManageActivity = builder.autoManageActivity;
    }

    public Context getContext() {
        return context;
    }

    /** The options given with api to Builder.addApi, or null when the API was not added. */
    @SuppressWarnings("unchecked")
    public <O> O getApiOptions(Api<O> api) {
        return (O) apis.get(api);
    }

    public boolean hasApi(Api<?> api) {
        return apis.containsKey(api);
    }

    public static final class Builder {
        private final Context context;
        private final Map<Api<?>, Object> apis = new HashMap<>();
        private final List<OnConnectionFailedListener> failedListeners = new ArrayList<>();
        private FragmentActivity autoManageActivity;

        public Builder(Context context) {
            if (context == null) throw new NullPointerException("context");
            this.context = context;
        }

        public Builder addOnConnectionFailedListener(OnConnectionFailedListener listener) {
            if (listener != null) failedListeners.add(listener);
            return this;
        }

        /** Ties the client to the activity; the listener hears of unresolved failures. */
        public Builder enableAutoManage(FragmentActivity activity, OnConnectionFailedListener listener) {
            this.autoManageActivity = activity;
            if (listener != null && !failedListeners.contains(listener)) failedListeners.add(listener);
            return this;
        }

        public <O> Builder addApi(Api<O> api, O options) {
            apis.put(api, options);
            return this;
        }

        public GoogleApiClient build() {
            return new GoogleApiClient(this);
        }
    }
}
