// Bridge to com.google.android.exoplayer2.util.Util (ExoPlayer 2.19.1).
package c.l.a.b.q1;

import android.content.Context;

import com.google.android.exoplayer2.util.Util;

public class h0 {

    /** getUserAgent. */
    public static String a(Context context, String applicationName) {
        return Util.getUserAgent(context, applicationName);
    }
}
