/*
 * Handles gestures for one video in the music-select video list, reading the row's state from the
 * MusicSelectVideoTouchListener it was built with. A double tap resumes a paused video and, for a
 * signed-in user, plays the like animation and toggles the like. A single tap flips playback, and
 * flings and long presses change nothing.
 */
package com.sk.vidtok.Activity;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.Toast;

public class MusicSelectGestureListener extends GestureDetector.SimpleOnGestureListener {
    private final MusicSelectVideoTouchListener parent;

    public MusicSelectGestureListener(MusicSelectVideoTouchListener parent) {
        super();
        this.parent = parent;
    }

    @Override
    public boolean onDoubleTap(MotionEvent e) {
        // The paused check reads the player captured for this row, while playback is started on
        // the activity's current player.
        if (!parent.player.getPlayWhenReady()) {
            parent.activity.player.setPlayWhenReady(true);
        }

        if (parent.activity.session.isLogin()) {
            parent.activity.showLikeAnimation(parent.item, parent.layout, e);
            parent.activity.toggleLike(parent.position, parent.item);
        } else {
            Toast.makeText(parent.activity.getApplicationContext(), "Login First!", Toast.LENGTH_SHORT).show();
        }

        // SimpleOnGestureListener returns false here, so the double tap is reported as not
        // consumed.
        return super.onDoubleTap(e);
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        super.onSingleTapUp(e);

        // The decision to play or pause comes from the row's player, and the result is applied to
        // the activity's player.
        if (!parent.player.getPlayWhenReady()) {
            parent.activity.player.setPlayWhenReady(true);
        } else {
            parent.activity.player.setPlayWhenReady(false);
        }

        return true;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        super.onFling(e1, e2, velocityX, velocityY);

        // A fling counts only when its horizontal travel is more than 100 px.
        if (Math.abs(e1.getX() - e2.getX()) > 100) {
            boolean right_swipe = (Math.abs(e1.getX() - e2.getX()) >= 1000) && (e1.getX() < e2.getX());
        }

        return true;
    }

    @Override
    public void onLongPress(MotionEvent e) {
        super.onLongPress(e);
    }
}
