// Bridge to com.bumptech.glide.RequestManager (wrapper; the code never names it, it is what
// b_2.d(..) returns).
package c.c.a;

import com.bumptech.glide.RequestManager;

public class k {
    final RequestManager manager;

    k(RequestManager manager) {
        this.manager = manager;
    }

    /** load(String). */
    public j_2 a(String url) {
        return new j_2(manager.load(url));
    }

    /** load(Integer), a drawable resource. */
    public j_2 a(Integer resourceId) {
        return new j_2(manager.load(resourceId));
    }
}
