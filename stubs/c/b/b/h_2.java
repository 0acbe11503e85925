// Bridge to com.android.volley.Request (Google Volley 1.2.1).
package c.b.b;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;

import java.util.Map;

public abstract class h_2<T> extends Request<T> {

    public h_2(int method, String url, Response.ErrorListener errorListener) {
        super(method, url, errorListener);
    }

    /** setRetryPolicy. */
    public Request<?> a(RetryPolicy retryPolicy) {
        return setRetryPolicy(retryPolicy);
    }

    /** setTag. */
    public Request<?> b(Object tag) {
        return setTag(tag);
    }

    /** getParams under its shrunk name: the POST form fields, none by default. */
    public Map<String, String> k() {
        return null;
    }

    @Override
    protected Map<String, String> getParams() {
        return k();
    }
}
