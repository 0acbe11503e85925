// Bridge to com.google.android.exoplayer2.Timeline (ExoPlayer 2.19.1).
package c.l.a.b;

import com.google.android.exoplayer2.Timeline;

public final class c1 {

    public final Timeline timeline;

    public c1(Timeline timeline) {
        this.timeline = timeline;
    }
}
