/*
 * One instance per video row. It keeps the row's player, item, layout and position in
 * package-private fields so MusicSelectGestureListener can read them, and it forwards each touch
 * to a GestureDetector built on the activity's context.
 */
package com.sk.vidtok.Activity;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.google.android.exoplayer2.SimpleExoPlayer;

import app.model.VideoItem2;

public class MusicSelectVideoTouchListener implements View.OnTouchListener {
    final SimpleExoPlayer player;
    final VideoItem2 item;
    final int position;
    final MusicSelectVideoAllActivity activity;
    GestureDetector gestureDetector;
    final RelativeLayout layout;

    public MusicSelectVideoTouchListener(MusicSelectVideoAllActivity activity, SimpleExoPlayer player, VideoItem2 item, RelativeLayout layout, int position) {
        this.activity = activity;
        this.player = player;
        this.item = item;
        this.layout = layout;
        this.position = position;
        this.gestureDetector = new GestureDetector(activity.context, new MusicSelectGestureListener(this));
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {

        gestureDetector.onTouchEvent(event);


        // Always returns true so the view keeps receiving the full down-to-up sequence the
        // detector needs.
        return true;
    }

}
