// Bridge to ExoPlayer 2.11's Player$EventListener$-CC: the default bodies of r0.b_2 as static methods.
package c.l.a.b;

import c.l.a.b.l1.f0;
import c.l.a.b.n1.h_2;

import com.google.android.exoplayer2.Timeline;

public class s0 {

    public static void a(r0.b_2 listener) {
    }

    public static void a(r0.b_2 listener, int value) {
    }

    public static void b(r0.b_2 listener, int value) {
    }

    public static void c(r0.b_2 listener, int value) {
    }

    public static void a(r0.b_2 listener, boolean value) {
    }

    public static void b(r0.b_2 listener, boolean value) {
    }

    public static void c(r0.b_2 listener, boolean value) {
    }

    /**
     * onTimelineChanged(timeline, reason): calls the manifest form, with the manifest of the
     * only window when the timeline has exactly one, else null.
     */
    public static void a(r0.b_2 listener, c1 timeline, int reason) {
        Object manifest = null;
        if (timeline.timeline.getWindowCount() == 1) {
            manifest = timeline.timeline.getWindow(0, new Timeline.Window()).manifest;
        }
        listener.a(timeline, manifest, reason);
    }

    public static void a(r0.b_2 listener, c1 timeline, Object manifest, int reason) {
    }

    public static void a(r0.b_2 listener, f0 trackGroups, h_2 trackSelections) {
    }

    public static void a(r0.b_2 listener, p0 playbackParameters) {
    }

    public static void a(r0.b_2 listener, a0 error) {
    }
}
