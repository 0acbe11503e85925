// Bridge to com.google.android.exoplayer2.PlaybackParameters (ExoPlayer 2.19.1).
package c.l.a.b;

import com.google.android.exoplayer2.PlaybackParameters;

public final class p0 {

    public final PlaybackParameters parameters;

    public p0(PlaybackParameters parameters) {
        this.parameters = parameters;
    }
}
