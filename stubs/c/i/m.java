// Stand-in for the Facebook sign-in service: c.i.m is com.facebook.FacebookSdk.
package c.i;

import android.content.Context;

/**
 * The SDK's start-up. The stand-in needs none.
 */
public class m {
    /**
     * sdkInitialize(Context).
     */
    public static void c(Context context) {
    }
}
