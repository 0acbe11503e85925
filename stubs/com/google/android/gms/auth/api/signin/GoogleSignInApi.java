// Stand-in for the Google sign-in service: GoogleSignInApi, the type of Auth.GoogleSignInApi.
package com.google.android.gms.auth.api.signin;

import com.google.android.gms.common.api.GoogleApiClient;

/**
 * Signs out through a GoogleApiClient.
 */
public class GoogleSignInApi {
    /**
     * The stand-in keeps no signed-in account (see GoogleSignIn), so there is nothing to clear.
     */
    public void signOut(GoogleApiClient client) {
    }
}
