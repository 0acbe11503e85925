// The instance-id result (InstanceIdResult) the push-token stand-in
// (com.google.firebase.iid.FirebaseInstanceId) answers with: it holds the token.
package c.l.b.q;

public class w {
    final String token;

    public w(String token) {
        this.token = token;
    }

    /** getToken. */
    public String a() {
        return token;
    }
}
