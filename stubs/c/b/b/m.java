// Bridge to com.android.volley.VolleyLog (Google Volley 1.2.1).
package c.b.b;

import com.android.volley.VolleyLog;

public class m {

    /** VolleyLog.d. */
    public static void b(String format, Object... args) {
        VolleyLog.d(format, args);
    }
}
