// Bridge to com.android.volley.toolbox.Volley (Google Volley 1.2.1).
package c.b.b.r;

import android.content.Context;

import c.b.b.i_2;
import com.android.volley.toolbox.Volley;

public class h_2 {

    /** newRequestQueue. */
    public static i_2 a(Context context) {
        return new i_2(Volley.newRequestQueue(context));
    }
}
