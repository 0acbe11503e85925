// Stand-in for the Facebook sign-in service: c.i.i0.o is com.facebook.login.LoginResult.
package c.i.i0;

import c.i.a_2;

/**
 * A successful login: its access token. The code reads the token through
 * AccessToken.getCurrentAccessToken instead.
 */
public class o {
    public final a_2 accessToken;

    public o(a_2 accessToken) {
        this.accessToken = accessToken;
    }
}
