// Bridge to com.squareup.picasso.Picasso (wrapper).
package c.t.a;

import com.squareup.picasso.Picasso;

public class t {
    final Picasso picasso;

    t(Picasso picasso) {
        this.picasso = picasso;
    }

    /** Picasso.get(). */
    public static t b() {
        return new t(Picasso.get());
    }

    /** load(String). */
    public x a(String path) {
        return new x(picasso.load(path));
    }

    /** load(int), a drawable resource. */
    public x a(int resourceId) {
        return new x(picasso.load(resourceId));
    }
}
