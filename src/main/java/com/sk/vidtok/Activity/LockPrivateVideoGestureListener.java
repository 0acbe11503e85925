package com.sk.vidtok.Activity;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.Toast;

/**
 * Gestures on one row of the private video list, read through the touch listener's fields.
 */
public class LockPrivateVideoGestureListener extends GestureDetector.SimpleOnGestureListener {
    public final LockPrivateVideoTouchListener touchListener;

    public LockPrivateVideoGestureListener(LockPrivateVideoTouchListener touchListener) {
        this.touchListener = touchListener;
    }

    @Override
    public boolean onDoubleTap(MotionEvent e) {
        // The check reads the player captured for this row, but the call acts on the activity's
        // current player, which may be a newer one.
        if (!touchListener.player.getPlayWhenReady()) {
            touchListener.activity.player.setPlayWhenReady(true);
        }
        // The like animation and like request only run for logged-in users. Others get a toast,
        // though the playback step above still runs.
        if (touchListener.activity.sessionManager.isLogin()) {
            touchListener.activity.showLikeAnimation(touchListener.video, touchListener.layout, e);
            touchListener.activity.toggleLike(touchListener.position, touchListener.video);
        } else {
            Toast.makeText(touchListener.activity.getApplicationContext(), "Login First!", Toast.LENGTH_SHORT).show();
        }
        // The superclass returns false here, unlike single tap and fling, which report true.
        return super.onDoubleTap(e);
    }

    @Override
    public boolean onFling(MotionEvent eFrom, MotionEvent eTo, float vx, float vy) {
        super.onFling(eFrom, eTo, vx, vy);
        float distance = Math.abs(eFrom.getX() - eTo.getX());
        // distance is already absolute, so this only requires a horizontal travel of more than
        // 100 px. None of the branches below does anything.
        if (Math.abs(distance) > 100) {
            int disp = (int) distance;
            if (disp < 1000) {
            } else if (disp == 1000) {
            } else {
            }
        }
        // Every fling is reported as handled.
        return true;
    }

    @Override
    public void onLongPress(MotionEvent e) {
        // A long press does nothing beyond the default.
        super.onLongPress(e);
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        super.onSingleTapUp(e);
        // A single tap toggles based on the captured player's getPlayWhenReady() and applies the result to the
        // activity's current player.
        if (!touchListener.player.getPlayWhenReady()) {
            touchListener.activity.player.setPlayWhenReady(true);
        } else {
            touchListener.activity.player.setPlayWhenReady(false);
        }
        return true;
    }
}
