// Bridge to com.bumptech.glide.Glide.
package c.c.a;

import android.content.Context;

import com.bumptech.glide.Glide;

public class b_2 {

    /** Glide.with(Context). */
    public static k d(Context context) {
        return new k(Glide.with(context));
    }
}
