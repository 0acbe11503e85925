// Stand-in for the Facebook sign-in service: c.i.i0.m is com.facebook.login.LoginManager. A login
// starts a plain activity for result (the intent names no screen: the stand-in has none); the
// result is handed to CallbackManager (c.i.e_2), which answers with the account the system
// property vidtok.facebook.account names, and as cancelled when it is not set.
package c.i.i0;

import android.app.Activity;
import android.content.Intent;

import androidx.fragment.app.Fragment;

import c.i.e_2;
import c.i.g_2;

import java.util.Collection;

/**
 * Starts the login and signs out.
 */
public class m {
    /**
     * The action of the login intent.
     */
    public static final String LOGIN_ACTION = "vidtok.facebook.LOGIN";

    private static final m instance = new m();

    /**
     * getInstance().
     */
    public static m b() {
        return instance;
    }

    /**
     * logInWithReadPermissions(Fragment, permissions).
     */
    public void a(Fragment fragment, Collection<String> permissions) {
        fragment.startActivityForResult(new Intent(LOGIN_ACTION), e_2.LOGIN_REQUEST_CODE);
    }

    /**
     * logInWithReadPermissions(Activity, permissions).
     */
    public void b(Activity activity, Collection<String> permissions) {
        activity.startActivityForResult(new Intent(LOGIN_ACTION), e_2.LOGIN_REQUEST_CODE);
    }

    /**
     * registerCallback(CallbackManager, FacebookCallback).
     */
    public void a(e_2 callbackManager, g_2<o> callback) {
        callbackManager.loginCallback = callback;
    }

    /**
     * logOut(): nobody is signed in afterwards.
     */
    public void a() {
        c.i.a_2.current = null;
    }
}
