// Bridge to com.android.volley.DefaultRetryPolicy (Google Volley 1.2.1).
package c.b.b;

import com.android.volley.DefaultRetryPolicy;

public class c_2 extends DefaultRetryPolicy {

    public c_2(int initialTimeoutMs, int maxNumRetries, float backoffMultiplier) {
        super(initialTimeoutMs, maxNumRetries, backoffMultiplier);
    }
}
