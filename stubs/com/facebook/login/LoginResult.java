// Stand-in for the Facebook sign-in service: com.facebook.login.LoginResult.
package com.facebook.login;

import com.facebook.AccessToken;

/**
 * A successful login: its access token. The code reads the token through
 * AccessToken.getCurrentAccessToken instead.
 */
public class LoginResult {
    public final AccessToken accessToken;

    public LoginResult(AccessToken accessToken) {
        this.accessToken = accessToken;
    }
}
