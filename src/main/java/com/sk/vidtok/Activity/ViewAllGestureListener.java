/*
 * Turns gestures on a video row into player and like actions. It reads the row's player, item,
 * layout and index from its GestureTouchListener and acts through that listener's activity. A
 * single tap flips playback. A double tap starts a paused video, then shows the like animation and
 * toggles the like for a signed-in user, or asks them to log in.
 */
package com.sk.vidtok.Activity;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.Toast;

public class ViewAllGestureListener extends GestureDetector.SimpleOnGestureListener {

    public final GestureTouchListener touchListener;

    public ViewAllGestureListener(GestureTouchListener gestureTouchListener) {
        this.touchListener = gestureTouchListener;
    }

    @Override
    public boolean onDoubleTap(MotionEvent e) {

        // Checks the row's player but starts the activity's current player, so a double tap on a
        // paused video also resumes it.
        if (!touchListener.player.getPlayWhenReady()) {
            touchListener.activity.currentPlayer.setPlayWhenReady(true);
        }
        if (touchListener.activity.session.isLogin()) {
            touchListener.activity.showLikeAnimation(touchListener.videoItem, touchListener.layout, e);
            touchListener.activity.toggleLike(touchListener.index, touchListener.videoItem);
        } else {
            Toast.makeText(touchListener.activity.context, "Login First!", Toast.LENGTH_SHORT).show();
        }

        return super.onDoubleTap(e);
    }

    @Override
    public void onLongPress(MotionEvent e) {
        super.onLongPress(e);
    }


    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        super.onFling(e1, e2, velocityX, velocityY);
        int SWIPE_MIN_DISTANCE = 100;
        int SWIPE_THRESHOLD_VELOCITY = 1000;

        float distance = Math.abs(e1.getX() - e2.getX());
        if (distance > SWIPE_MIN_DISTANCE) {

            if (distance < SWIPE_THRESHOLD_VELOCITY) {
                // swipes are not acted upon
            }
        }
        return true;
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        super.onSingleTapUp(e);
        // Playing becomes paused and paused becomes playing; returning true marks the tap as
        // handled.
        if (!touchListener.player.getPlayWhenReady()) {
            touchListener.activity.currentPlayer.setPlayWhenReady(true);
        } else {
            touchListener.activity.currentPlayer.setPlayWhenReady(false);
        }
        return true;
    }


}
