// Bridge to com.google.android.exoplayer2.source.MediaSource (ExoPlayer 2.19.1).
package c.l.a.b.l1;

import com.google.android.exoplayer2.source.MediaSource;

/** A media source as the code stores it; b1.a(u) prepares the served source inside. */
public interface u {

    MediaSource getMediaSource();
}
