// Stand-in for the Google sign-in service: GoogleSignIn. The sign-in result is the account the
// system property vidtok.google.account names, "id|name|email|photoUrl" (the name is "given
// family"; email and photoUrl may be left out); when the property is not set the sign-in fails as
// cancelled (ApiException, status 12501). The stand-in keeps no signed-in account between
// sign-ins.
package com.google.android.gms.auth.api.signin;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

/**
 * Google sign-in's entry points.
 */
public class GoogleSignIn {
    /**
     * The status of a cancelled sign-in.
     */
    static final int SIGN_IN_CANCELLED = 12501;

    /**
     * None, so every sign-in goes through the sign-in intent.
     */
    public static GoogleSignInAccount getLastSignedInAccount(Context context) {
        return null;
    }

    public static GoogleSignInClient getClient(Context context, GoogleSignInOptions options) {
        return new GoogleSignInClient();
    }

    /**
     * The account the property names, or a cancelled sign-in.
     */
    public static Task<GoogleSignInAccount> getSignedInAccountFromIntent(Intent data) {
        // The intent is ignored here; the real call reads the account from it.
        String setting = System.getProperty("vidtok.google.account", "");
        if (setting.isEmpty()) {
            return Tasks.forException(new ApiException(new Status(SIGN_IN_CANCELLED)));
        }
        String[] parts = setting.split("\\|", -1);
        String id = parts[0];
        String name = parts.length > 1 ? parts[1] : "";
        String email = parts.length > 2 && !parts[2].isEmpty() ? parts[2] : null;
        Uri photo = parts.length > 3 && !parts[3].isEmpty() ? Uri.parse(parts[3]) : null;
        int space = name.indexOf(' ');
        String given = space < 0 ? name : name.substring(0, space);
        String family = space < 0 ? null : name.substring(space + 1);
        return Tasks.forResult(new GoogleSignInAccount(id, email, name, given, family, photo));
    }
}
