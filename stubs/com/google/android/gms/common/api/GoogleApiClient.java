// Stand-in for the Google sign-in service: com.google.android.gms.common.api.GoogleApiClient and
// its Builder. There is no Play services connection to make: connecting succeeds at once.
package com.google.android.gms.common.api;

import android.content.Context;

/**
 * A client for the Google APIs added to it.
 */
public class GoogleApiClient {
    private boolean connected;

    public boolean isConnected() {
        return connected;
    }

    public void connect() {
        connected = true;
    }

    public void disconnect() {
        connected = false;
    }

    public static class Builder {
        public Builder(Context context) {
        }

        /**
         * The stand-in client serves every API alike.
         */
        public Builder addApi(Api<?> api) {
            return this;
        }

        public GoogleApiClient build() {
            return new GoogleApiClient();
        }
    }
}
