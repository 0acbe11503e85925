// Stand-in for the Facebook sign-in service: com.facebook.FacebookSdk.
package com.facebook;

import android.content.Context;

/**
 * The SDK's start-up. The stand-in needs none.
 */
public class FacebookSdk {
    public static void sdkInitialize(Context context) {
    }
}
