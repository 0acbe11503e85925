/*
 * Per-row touch handler for the private video list. It keeps the row's player, video, layout and
 * position from construction, and passes every touch to a GestureDetector whose listener reads
 * those fields back.
 */
package com.sk.vidtok.Activity;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.google.android.exoplayer2.SimpleExoPlayer;
import app.model.VideoItem2;

public class LockPrivateVideoTouchListener implements View.OnTouchListener {
    public final LockPrivateVideoViewAllVidTokVideoListActivity activity;
    public final SimpleExoPlayer player;
    public final VideoItem2 video;
    public final RelativeLayout layout;
    public final int position;
    public GestureDetector detector;

    public LockPrivateVideoTouchListener(LockPrivateVideoViewAllVidTokVideoListActivity activity, SimpleExoPlayer player, VideoItem2 video, RelativeLayout layout, int position) {
        this.activity = activity;
        this.player = player;
        this.video = video;
        this.layout = layout;
        this.position = position;
        // Gestures are decoded by LockPrivateVideoGestureListener, which reads this listener's fields.
        detector = new GestureDetector(activity.context, new LockPrivateVideoGestureListener(this));
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        detector.onTouchEvent(event);
        // Returns true for every event so the view keeps getting the rest of each gesture, which
        // the detector needs to recognise taps and flings.
        return true;
    }
}
