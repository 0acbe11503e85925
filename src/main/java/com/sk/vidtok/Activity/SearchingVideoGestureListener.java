/*
 * Turns gestures on a searched video's row into player and like actions. It reads the row's
 * player, item, layout and position from the SearchingVideoTouchListener that feeds it events, and
 * acts through that listener's activity. A single tap flips playback. A double tap starts
 * playback, shows the like animation and likes the video for a signed-in user.
 */
package com.sk.vidtok.Activity;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.Toast;

public class SearchingVideoGestureListener extends GestureDetector.SimpleOnGestureListener {
    public final SearchingVideoTouchListener touchListener;

    public SearchingVideoGestureListener(SearchingVideoTouchListener touchListener) {
        this.touchListener = touchListener;

    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        super.onSingleTapUp(e);
        // Reads this row's player but sets the activity's player, so playing becomes paused and
        // paused becomes playing.
        if (!touchListener.player.getPlayWhenReady()) {
            touchListener.activity.player.setPlayWhenReady(true);
        } else {
            touchListener.activity.player.setPlayWhenReady(false);
        }
        return true;
    }

    @Override
    public boolean onDoubleTap(MotionEvent e) {
        if (!touchListener.player.getPlayWhenReady()) {
            touchListener.activity.player.setPlayWhenReady(true);
        }

        // The heart animation runs at the tap point even when no one is signed in; only the like
        // itself needs a login.
        touchListener.activity.showLikeAnimation(touchListener.videoItem, touchListener.viewLayout, e);
        if (touchListener.activity.userPrefs.isLogin()) {
            touchListener.activity.toggleLike(touchListener.pos, touchListener.videoItem);
        } else {
            Toast.makeText(touchListener.activity.context, "Please login first!", Toast.LENGTH_SHORT).show();
        }
        return super.onDoubleTap(e);
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        super.onFling(e1, e2, velocityX, velocityY);
        float horizontalMove = Math.abs(e1.getX() - e2.getX());
        if (horizontalMove > 100) {
            if (horizontalMove < 1000) {

            } else if (horizontalMove == 1000) {

            } else {

            }
        }
        return true;
    }

    @Override
    public void onLongPress(MotionEvent e) {
        super.onLongPress(e);
    }


}
