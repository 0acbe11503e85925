// Bridge to com.android.volley.request.StringRequest (volleyplus; replaced in stubs/ on Google Volley 1.2.1).
package c.b.b.q;

import c.b.b.j_2;
import c.b.b.o.f_2;
import com.android.volley.request.StringRequest;

/**
 * StringRequest taking the shrunk listener types; subclasses give their form fields by
 * overriding k() (getParams).
 */
public class c_2 extends StringRequest {

    public c_2(int method, String url, j_2.b_2<String> listener, j_2.a_2 errorListener) {
        super(method, url, listener::a, error -> errorListener.a(new f_2(error)));
    }
}
