// Stand-in for the Google sign-in service: c.l.a.d.b.a.f.c_2 is GoogleSignInClient. Its sign-in
// intent names no screen (the stand-in has none): the code starts it for result, and the result
// is answered by GoogleSignIn.getSignedInAccountFromIntent (a_2.a(Intent)).
package c.l.a.d.b.a.f;

import android.content.Intent;

/**
 * The sign-in client GoogleSignIn.getClient gives.
 */
public class c_2 {
    /**
     * The action of the sign-in intent.
     */
    public static final String SIGN_IN_ACTION = "vidtok.google.SIGN_IN";

    c_2() {
    }

    /**
     * getSignInIntent().
     */
    public Intent i() {
        return new Intent(SIGN_IN_ACTION);
    }
}
