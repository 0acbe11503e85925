// Bridge to ExoPlayer 2.11's source.ExtractorMediaSource, on com.google.android.exoplayer2.source.ProgressiveMediaSource (ExoPlayer 2.19.1).
package c.l.a.b.l1;

import android.net.Uri;

import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;

/** A single progressive file (mp4, mp3, ...), read through the factory's data sources. */
public final class r implements u {

    private final MediaSource mediaSource;

    r(MediaSource mediaSource) {
        this.mediaSource = mediaSource;
    }

    @Override
    public MediaSource getMediaSource() {
        return mediaSource;
    }

    /** ExtractorMediaSource.Factory. */
    public static final class b_2 {

        private final ProgressiveMediaSource.Factory factory;

        public b_2(c.l.a.b.p1.r dataSourceFactory) {
            this.factory = new ProgressiveMediaSource.Factory(dataSourceFactory);
        }

        /** createMediaSource. */
        public r a(Uri uri) {
            return new r(factory.createMediaSource(MediaItem.fromUri(uri)));
        }
    }
}
