// Replacement for an unidentified library class (shrunk name c.k.a.a.b_2) and its builder b_3:
// the code builds one from a context, two switches and a gravity, and does not keep it.
package c.k.a.a;

import android.content.Context;

/**
 * What the builder builds: the settings it was given.
 */
public class b_2 {
    final Context context;
    final boolean a;
    final boolean b;
    final int gravity;

    b_2(b_3 builder) {
        this.context = builder.context;
        this.a = builder.a;
        this.b = builder.b;
        this.gravity = builder.gravity;
    }

    public static class b_3 {
        final Context context;
        boolean a;
        boolean b;
        int gravity;

        public b_3(Context context) {
            this.context = context;
        }

        public b_3 a(boolean value) {
            this.a = value;
            return this;
        }

        public b_3 b(boolean value) {
            this.b = value;
            return this;
        }

        public b_3 a(int gravity) {
            this.gravity = gravity;
            return this;
        }

        public b_2 a() {
            return new b_2(this);
        }
    }
}
