// Stand-in for the Google sign-in service: GoogleSignInClient. Its sign-in intent names no screen
// (the stand-in has none): the code starts it for result, and the result is answered by
// GoogleSignIn.getSignedInAccountFromIntent.
package com.google.android.gms.auth.api.signin;

import android.content.Intent;

/**
 * The sign-in client GoogleSignIn.getClient gives.
 */
public class GoogleSignInClient {
    /**
     * The action of the sign-in intent.
     */
    public static final String SIGN_IN_ACTION = "vidtok.google.SIGN_IN";

    GoogleSignInClient() {
    }

    public Intent getSignInIntent() {
        return new Intent(SIGN_IN_ACTION);
    }
}
