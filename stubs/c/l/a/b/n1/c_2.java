// Bridge to com.google.android.exoplayer2.trackselection.DefaultTrackSelector (ExoPlayer 2.19.1).
package c.l.a.b.n1;

import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;

public class c_2 extends DefaultTrackSelector {

    /** As 2.11's no-argument constructor: parameters without a context, adaptive selection. */
    public c_2() {
        super(Parameters.DEFAULT_WITHOUT_CONTEXT, new AdaptiveTrackSelection.Factory());
    }
}
