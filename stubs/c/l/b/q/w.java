// Bridge to com.google.firebase.iid.InstanceIdResult (wrapper).
package c.l.b.q;

import com.google.firebase.iid.InstanceIdResult;

public class w {
    final InstanceIdResult result;

    public w(InstanceIdResult result) {
        this.result = result;
    }

    /** getToken. */
    public String a() {
        return result.getToken();
    }
}
