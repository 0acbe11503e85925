// Bridge to com.android.volley.error.VolleyError (volleyplus; replaced in stubs/ on Google Volley 1.2.1).
package c.b.b.o;

import com.android.volley.error.VolleyError;

/**
 * The error handed to j_2.a_2 listeners; it carries the queue's own error as its cause and
 * keeps its message.
 */
public class f_2 extends VolleyError {

    public f_2(com.android.volley.VolleyError error) {
        super(error.getMessage(), error);
    }

    @Override
    public String toString() {
        return getCause().toString();
    }
}
