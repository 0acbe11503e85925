// Stand-in for the Google sign-in service: c.l.a.d.d.o.f_2 is GoogleApiClient, and f_2.a_2 its
// Builder. There is no Play services connection to make: connecting succeeds at once.
package c.l.a.d.d.o;

import android.content.Context;

import com.google.android.gms.common.api.Api;

/**
 * A client for the Google APIs added to it.
 */
public class f_2 {
    private boolean connected;

    /**
     * isConnected().
     */
    public boolean e() {
        return connected;
    }

    /**
     * connect().
     */
    public void a() {
        connected = true;
    }

    /**
     * disconnect().
     */
    public void b() {
        connected = false;
    }

    /**
     * GoogleApiClient.Builder.
     */
    public static class a_2 {
        public a_2(Context context) {
        }

        /**
         * addApi(Api). The stand-in client serves every API alike.
         */
        public a_2 a(Api<?> api) {
            return this;
        }

        /**
         * build().
         */
        public f_2 a() {
            return new f_2();
        }
    }
}
