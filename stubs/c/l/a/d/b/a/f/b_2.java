// Stand-in for the Google sign-in service: c.l.a.d.b.a.f.b_2 is GoogleSignInApi, the type of
// Auth.f (the code never names it; b is its letter in the sorted sign-in package [inferred]).
package c.l.a.d.b.a.f;

import c.l.a.d.d.o.f_2;

/**
 * Signs out through a GoogleApiClient.
 */
public class b_2 {
    /**
     * signOut(GoogleApiClient). The stand-in keeps no signed-in account (see GoogleSignIn, a_2),
     * so there is nothing to clear.
     */
    public void a(f_2 client) {
    }
}
