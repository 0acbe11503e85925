// Bridge to com.google.android.exoplayer2.Player (ExoPlayer 2.19.1): holder of 2.11's Player.EventListener.
package c.l.a.b;

import c.l.a.b.l1.f0;
import c.l.a.b.n1.h_2;

public interface r0 {

    /**
     * Player.EventListener as ExoPlayer 2.11 had it; every callback has a default, so listeners
     * override only what they need. b1 forwards the served player's events here.
     */
    interface b_2 {

        /** onTimelineChanged; by default hands on to the manifest form below. */
        default void a(c1 timeline, int reason) {
            s0.a(this, timeline, reason);
        }

        /** onTimelineChanged with the manifest of a single-window timeline. */
        default void a(c1 timeline, Object manifest, int reason) {
        }

        /** onTracksChanged. */
        default void a(f0 trackGroups, h_2 trackSelections) {
        }

        /** onLoadingChanged. */
        default void a(boolean isLoading) {
        }

        /** onPlayerStateChanged; states 1 idle, 2 buffering, 3 ready, 4 ended. */
        default void a(boolean playWhenReady, int playbackState) {
        }

        /** onPlaybackSuppressionReasonChanged. */
        default void b(int playbackSuppressionReason) {
        }

        /** onIsPlayingChanged. */
        default void c(boolean isPlaying) {
        }

        /** onRepeatModeChanged. */
        default void c(int repeatMode) {
        }

        /** onShuffleModeEnabledChanged. */
        default void b(boolean shuffleModeEnabled) {
        }

        /** onPlayerError. */
        default void a(a0 error) {
        }

        /** onPositionDiscontinuity. */
        default void a(int reason) {
        }

        /** onPlaybackParametersChanged. */
        default void a(p0 playbackParameters) {
        }

        /** onSeekProcessed. */
        default void c() {
        }
    }
}
