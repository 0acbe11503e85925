// Stand-in for the Facebook sign-in service: com.facebook.CallbackManager and its Factory. The
// login result comes back to it through onActivityResult; it answers with the account the system
// property vidtok.facebook.account names ("id|name|email", email may be left out), and as
// cancelled when the property is not set.
package com.facebook;

import android.content.Intent;

import com.facebook.login.LoginResult;

/**
 * Hands the login activity result to the callback LoginManager registered.
 */
public class CallbackManager {
    /**
     * The request code the login is started with (the SDK's own).
     */
    public static final int LOGIN_REQUEST_CODE = 64206;

    /**
     * The callback LoginManager.registerCallback set.
     */
    public FacebookCallback<LoginResult> loginCallback;

    /**
     * True when the result was the login's.
     */
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != LOGIN_REQUEST_CODE || loginCallback == null) {
            return false;
        }
        // resultCode and data are ignored here; the real manager reads the login result from them.
        AccessToken token = AccessToken.fromSetting();
        if (token == null) {
            loginCallback.onCancel();
            return true;
        }
        AccessToken.current = token;
        loginCallback.onSuccess(new LoginResult(token));
        return true;
    }

    public static class Factory {
        public static CallbackManager create() {
            return new CallbackManager();
        }
    }
}
