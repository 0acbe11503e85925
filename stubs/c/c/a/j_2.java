// Bridge to com.bumptech.glide.RequestBuilder (wrapper).
package c.c.a;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.RequestBuilder;

public class j_2 {
    final RequestBuilder<Drawable> builder;

    j_2(RequestBuilder<Drawable> builder) {
        this.builder = builder;
    }

    /** placeholder(int). */
    public j_2 c(int resourceId) {
        return new j_2(builder.placeholder(resourceId));
    }

    /** load(Drawable). */
    public j_2 a(Drawable drawable) {
        return new j_2(builder.load(drawable));
    }

    /** into(ImageView). */
    public void a(ImageView view) {
        builder.into(view);
    }
}
