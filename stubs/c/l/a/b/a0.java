// Bridge to com.google.android.exoplayer2.ExoPlaybackException (ExoPlayer 2.19.1).
package c.l.a.b;

import com.google.android.exoplayer2.PlaybackException;

/** The error handed to r0.b_2.a(a0). */
public final class a0 {

    public final PlaybackException error;

    public a0(PlaybackException error) {
        this.error = error;
    }
}
