// Bridge to com.squareup.picasso.RequestCreator (wrapper).
package c.t.a;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.squareup.picasso.RequestCreator;

public class x {
    final RequestCreator creator;

    x(RequestCreator creator) {
        this.creator = creator;
    }

    /** placeholder(Drawable). */
    public x a(Drawable placeholder) {
        creator.placeholder(placeholder);
        return this;
    }

    /** resize. */
    public x a(int width, int height) {
        creator.resize(width, height);
        return this;
    }

    /** into(ImageView). */
    public void a(ImageView target) {
        creator.into(target);
    }
}
