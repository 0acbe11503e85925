// Bridge to com.android.volley.Response (Google Volley 1.2.1): holder of its two listener types.
package c.b.b;

import c.b.b.o.f_2;

public class j_2 {

    /** Response.ErrorListener: a(error) = onErrorResponse. */
    public interface a_2 {
        void a(f_2 error);
    }

    /** Response.Listener: a(response) = onResponse. */
    public interface b_2<T> {
        void a(T response);
    }
}
