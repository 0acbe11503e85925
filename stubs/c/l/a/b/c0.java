// Bridge to ExoPlayer 2.11's ExoPlayerFactory, building a com.google.android.exoplayer2.SimpleExoPlayer (ExoPlayer 2.19.1).
package c.l.a.b;

import android.content.Context;

import c.l.a.b.n1.c_2;

public class c0 {

    /** newSimpleInstance. */
    public static b1 a(Context context, c_2 trackSelector) {
        return new b1(context, trackSelector);
    }
}
