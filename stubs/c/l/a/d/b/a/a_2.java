// Stand-in for the Google sign-in service: c.l.a.d.b.a.a_2 is com.google.android.gms.auth.api.Auth,
// with the served sign-in API (e) and the stand-in's GoogleSignInApi (f).
package c.l.a.d.b.a;

import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.Api;

/**
 * The Google APIs the code names.
 */
public final class a_2 {
    /**
     * GOOGLE_SIGN_IN_API, which the code adds to its GoogleApiClient.
     */
    public static final Api<GoogleSignInOptions> e = Auth.GOOGLE_SIGN_IN_API;

    /**
     * GoogleSignInApi.
     */
    public static final c.l.a.d.b.a.f.b_2 f = new c.l.a.d.b.a.f.b_2();
}
