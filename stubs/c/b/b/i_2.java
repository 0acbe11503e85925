// Bridge to com.android.volley.RequestQueue (Google Volley 1.2.1).
package c.b.b;

import com.android.volley.Request;
import com.android.volley.RequestQueue;

public class i_2 {

    public final RequestQueue queue;

    public i_2(RequestQueue queue) {
        this.queue = queue;
    }

    /** add. */
    public <T> Request<T> a(Request<T> request) {
        return queue.add(request);
    }
}
