// Bridge to com.google.android.exoplayer2.trackselection.TrackSelectionArray (ExoPlayer 2.19.1).
package c.l.a.b.n1;

import com.google.android.exoplayer2.trackselection.TrackSelectionArray;

public final class h_2 {

    public final TrackSelectionArray trackSelections;

    public h_2(TrackSelectionArray trackSelections) {
        this.trackSelections = trackSelections;
    }
}
