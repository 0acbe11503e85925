// Bridge to com.google.android.exoplayer2.source.TrackGroupArray (ExoPlayer 2.19.1).
package c.l.a.b.l1;

import com.google.android.exoplayer2.source.TrackGroupArray;

public final class f0 {

    public final TrackGroupArray trackGroups;

    public f0(TrackGroupArray trackGroups) {
        this.trackGroups = trackGroups;
    }
}
