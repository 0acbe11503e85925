/*
 * Forwards every touch on a searched video's row to a GestureDetector. The detector's
 * SearchingVideoGestureListener reads this object's fields, so each row gets its own instance
 * holding its player, item, layout, position and the activity.
 */
package com.sk.vidtok.Activity;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import app.model.VideoItem2;

import com.google.android.exoplayer2.SimpleExoPlayer;

public class SearchingVideoTouchListener implements View.OnTouchListener {
    public final SimpleExoPlayer player;
    public final VideoItem2 videoItem;
    public final RelativeLayout viewLayout;
    public GestureDetector gestureDetector;
    public final int pos;
    public final SearchingVideoPlayActivity activity;

    public SearchingVideoTouchListener(SearchingVideoPlayActivity activity, SimpleExoPlayer player, VideoItem2 videoItem, RelativeLayout viewLayout, int pos) {
        super();
        this.activity = activity;
        this.player = player;
        this.videoItem = videoItem;
        this.viewLayout = viewLayout;
        this.pos = pos;
        this.gestureDetector = new GestureDetector(activity.context, new SearchingVideoGestureListener(this));
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        gestureDetector.onTouchEvent(event);
        // Consuming the down event lets the detector receive the rest of the gesture and tell taps
        // from double taps; the view does no click handling of its own.
        return true;
    }

}
