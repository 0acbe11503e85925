// Stand-in for the Facebook sign-in service: c.i.e_2 is com.facebook.CallbackManager, and e_2.a_2
// its Factory. The login result comes back to it through onActivityResult; it answers with the
// account the system property vidtok.facebook.account names ("id|name|email", email may be left
// out), and as cancelled when the property is not set.
package c.i;

import android.content.Intent;

/**
 * Hands the login activity result to the callback LoginManager registered.
 */
public class e_2 {
    /**
     * The request code the login is started with (the SDK's own).
     */
    public static final int LOGIN_REQUEST_CODE = 64206;

    /**
     * The callback LoginManager.registerCallback set.
     */
    public g_2<c.i.i0.o> loginCallback;

    /**
     * onActivityResult: true when the result was the login's.
     */
    public boolean a(int requestCode, int resultCode, Intent data) {
        if (requestCode != LOGIN_REQUEST_CODE || loginCallback == null) {
            return false;
        }
        // The nested Factory is also named a_2, so the token class is named in full.
        c.i.a_2 token = c.i.a_2.fromSetting();
        if (token == null) {
            loginCallback.a();
            return true;
        }
        c.i.a_2.current = token;
        loginCallback.a(new c.i.i0.o(token));
        return true;
    }

    /**
     * CallbackManager.Factory.
     */
    public static class a_2 {
        public static e_2 a() {
            return new e_2();
        }
    }
}
