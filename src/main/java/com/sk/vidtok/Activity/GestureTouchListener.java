/*
 * Turns raw touches on one video's player view into gesture callbacks. A GestureDetector built
 * over ViewAllGestureListener receives this object, so those callbacks can reach the player, video
 * item, row layout, row index and activity stored here.
 */
package com.sk.vidtok.Activity;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.google.android.exoplayer2.SimpleExoPlayer;
import app.model.VideoItem2;

public class GestureTouchListener implements View.OnTouchListener {

    public GestureDetector detector;
    public final SimpleExoPlayer player;
    public final VideoItem2 videoItem;
    public final RelativeLayout layout;
    public final int index;
    public final ViewAllVidTokVideoListActivity activity;

    public GestureTouchListener(ViewAllVidTokVideoListActivity activity, SimpleExoPlayer player, VideoItem2 videoItem, RelativeLayout layout, int position) {
        this.activity = activity;
        this.player = player;
        this.videoItem = videoItem;
        this.layout = layout;
        this.index = position;

        detector = new GestureDetector(activity.context,new ViewAllGestureListener(this));
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        detector.onTouchEvent(event);
        // Returning true claims the whole touch stream, so the detector keeps getting events after
        // the first down.
        return true;
    }


}
