// Stand-in for the Facebook sign-in service: com.facebook.login.LoginManager. A login starts a
// plain activity for result (the intent names no screen: the stand-in has none); the result is
// handed to CallbackManager, which answers with the account the system property
// vidtok.facebook.account names, and as cancelled when it is not set.
package com.facebook.login;

import android.app.Activity;
import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;

import java.util.Collection;

/**
 * Starts the login and signs out.
 */
public class LoginManager {
    /**
     * The action of the login intent.
     */
    public static final String LOGIN_ACTION = "vidtok.facebook.LOGIN";

    private static final LoginManager instance = new LoginManager();

    public static LoginManager getInstance() {
        return instance;
    }

    /**
     * Permissions are ignored here; the real manager asks for them at login.
     */
    public void logInWithReadPermissions(Fragment fragment, Collection<String> permissions) {
        fragment.startActivityForResult(new Intent(LOGIN_ACTION), CallbackManager.LOGIN_REQUEST_CODE);
    }

    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        activity.startActivityForResult(new Intent(LOGIN_ACTION), CallbackManager.LOGIN_REQUEST_CODE);
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
        callbackManager.loginCallback = callback;
    }

    /**
     * Nobody is signed in afterwards.
     */
    public void logOut() {
        AccessToken.current = null;
    }
}
