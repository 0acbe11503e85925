// Stand-in for the Google sign-in service: c.l.a.d.b.a.f.a_2 is GoogleSignIn. The sign-in result
// is the account the system property vidtok.google.account names, "id|name|email|photoUrl" (the
// name is "given family"; email and photoUrl may be left out), made as the served
// GoogleSignInAccount; when the property is not set the sign-in fails as cancelled (ApiException
// b_2, status 12501). The stand-in keeps no signed-in account between sign-ins.
package c.l.a.d.b.a.f;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import c.l.a.d.d.o.b_2;
import c.l.a.d.k.h_2;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.Tasks;

import java.util.HashSet;

/**
 * Google sign-in's entry points.
 */
public class a_2 {
    /**
     * The status of a cancelled sign-in.
     */
    static final int SIGN_IN_CANCELLED = 12501;

    /**
     * getLastSignedInAccount(Context): none, so every sign-in goes through the sign-in intent.
     */
    public static GoogleSignInAccount a(Context context) {
        return null;
    }

    /**
     * getClient(Context, GoogleSignInOptions).
     */
    public static c_2 a(Context context, GoogleSignInOptions options) {
        return new c_2();
    }

    /**
     * getSignedInAccountFromIntent(Intent): the account the property names, or a cancelled
     * sign-in.
     */
    public static h_2<GoogleSignInAccount> a(Intent data) {
        String setting = System.getProperty("vidtok.google.account", "");
        if (setting.isEmpty()) {
            return new h_2<>(Tasks.<GoogleSignInAccount>forException(new b_2(new Status(SIGN_IN_CANCELLED))));
        }
        String[] parts = setting.split("\\|", -1);
        String id = parts[0];
        String name = parts.length > 1 ? parts[1] : "";
        String email = parts.length > 2 && !parts[2].isEmpty() ? parts[2] : null;
        Uri photo = parts.length > 3 && !parts[3].isEmpty() ? Uri.parse(parts[3]) : null;
        int space = name.indexOf(' ');
        String given = space < 0 ? name : name.substring(0, space);
        String family = space < 0 ? null : name.substring(space + 1);
        GoogleSignInAccount account = GoogleSignInAccount.zaa(id, null, email, name, given, family, photo,
                Long.MAX_VALUE, id, new HashSet<Scope>());
        return new h_2<>(Tasks.forResult(account));
    }
}
