// Bridge to com.google.android.exoplayer2.SimpleExoPlayer (ExoPlayer 2.19.1).
package c.l.a.b;

import android.content.Context;

import c.l.a.b.l1.f0;
import c.l.a.b.l1.u;
import c.l.a.b.n1.c_2;
import c.l.a.b.n1.h_2;

import com.google.android.exoplayer2.PlaybackException;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.Tracks;

import java.util.HashMap;
import java.util.Map;

/**
 * The served player under the shrunk names the code calls; r0.b_2 listeners get the served
 * player's events through one Player.Listener each.
 */
public class b1 extends SimpleExoPlayer {

    private final Map<r0.b_2, Player.Listener> listeners = new HashMap<>();

    b1(Context context, c_2 trackSelector) {
        super(new SimpleExoPlayer.Builder(context).setTrackSelector(trackSelector));
    }

    /** setPlayWhenReady. */
    public void a(boolean playWhenReady) {
        setPlayWhenReady(playWhenReady);
    }

    /** getPlayWhenReady. */
    public boolean w() {
        return getPlayWhenReady();
    }

    /** isPlaying. */
    public boolean z() {
        return isPlaying();
    }

    /** setRepeatMode; 2 repeats the whole list. */
    public void a(int repeatMode) {
        setRepeatMode(repeatMode);
    }

    /** prepare(MediaSource). */
    public void a(u mediaSource) {
        prepare(mediaSource.getMediaSource());
    }

    /** addListener. */
    public void a(r0.b_2 listener) {
        Player.Listener forwarder = new Forwarder(listener);
        listeners.put(listener, forwarder);
        addListener(forwarder);
    }

    /** removeListener. */
    public void b(r0.b_2 listener) {
        Player.Listener forwarder = listeners.remove(listener);
        if (forwarder != null) {
            removeListener(forwarder);
        }
    }

    /** stop. */
    public void c() {
        stop();
    }

    /** release. */
    public void f() {
        release();
    }

    /** Hands the served player's events on to one r0.b_2, wrapping the event values. */
    private final class Forwarder implements Player.Listener {

        private final r0.b_2 listener;

        Forwarder(r0.b_2 listener) {
            this.listener = listener;
        }

        @Override
        public void onTimelineChanged(Timeline timeline, int reason) {
            listener.a(new c1(timeline), reason);
        }

        @Override
        public void onTracksChanged(Tracks tracks) {
            listener.a(new f0(getCurrentTrackGroups()), new h_2(getCurrentTrackSelections()));
        }

        @Override
        public void onIsLoadingChanged(boolean isLoading) {
            listener.a(isLoading);
        }

        @Override
        public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
            listener.a(playWhenReady, playbackState);
        }

        @Override
        public void onPlaybackSuppressionReasonChanged(int playbackSuppressionReason) {
            listener.b(playbackSuppressionReason);
        }

        @Override
        public void onIsPlayingChanged(boolean isPlaying) {
            listener.c(isPlaying);
        }

        @Override
        public void onRepeatModeChanged(int repeatMode) {
            listener.c(repeatMode);
        }

        @Override
        public void onShuffleModeEnabledChanged(boolean shuffleModeEnabled) {
            listener.b(shuffleModeEnabled);
        }

        @Override
        public void onPlayerError(PlaybackException error) {
            listener.a(new a0(error));
        }

        /** A seek also counts as processed here (2.19 has no onSeekProcessed). */
        @Override
        public void onPositionDiscontinuity(Player.PositionInfo oldPosition,
                                            Player.PositionInfo newPosition, int reason) {
            listener.a(reason);
            if (reason == Player.DISCONTINUITY_REASON_SEEK) {
                listener.c();
            }
        }

        @Override
        public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {
            listener.a(new p0(playbackParameters));
        }
    }
}
