/*
 * Turns gestures on a feed row into playback and like actions, reading the row's player, item,
 * layout and position from the VideoTouchListener that created it. A single tap toggles pause. A
 * double tap resumes playback and, for a logged-in user, shows the like icon and calls toggleLike.
 */
package app.fragments;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.Toast;

/**
 * Gestures check and act on the player captured for this row, which can differ from the
 * fragment's current player after scrolling to another row.
 */
public class VideoGestureListener extends GestureDetector.SimpleOnGestureListener {

    private final VideoTouchListener touchListener;

    public VideoGestureListener (VideoTouchListener touchListener) {
        this.touchListener = touchListener;
    }

    @Override
    public boolean onDoubleTap(MotionEvent e) {
        // GestureDetector has already reported the first tap through onSingleTapUp, which paused a
        // playing video; resuming here leaves a double-tapped video playing.
        if (!touchListener.player.getPlayWhenReady()) {
            touchListener.player.setPlayWhenReady(true);
        }
        if(touchListener.fragment.sessionManager.isLogin()) {
            touchListener.fragment.showLikeAnimation(touchListener.video, touchListener.layout, e);
            touchListener.fragment.toggleLike(touchListener.position, touchListener.video);
        } else {
            Toast.makeText(touchListener.fragment.getActivity(), "Login First!", Toast.LENGTH_SHORT).show();
        }
        return super.onDoubleTap(e);
    }



    @Override
    public boolean onSingleTapUp (MotionEvent e) {
        super.onSingleTapUp(e);
        if (!touchListener.player.getPlayWhenReady()) {
            touchListener.player.setPlayWhenReady(true);
        } else {
            touchListener.player.setPlayWhenReady(false);
        }


        return true;
    }

    @Override
    public void onLongPress(MotionEvent e) {
        super.onLongPress(e);
    }

    @Override
    public boolean onFling (MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        super.onFling(e1, e2,velocityX, velocityY);
        float xDiff = Math.abs(e1.getX() - e2.getX());

        if(xDiff > 100) {
            int direction = 0;
            if (xDiff < 1000) {
                direction = -1;
            } else if (xDiff == 1000) {
                direction = 0;
            } else {
                direction = +1;
            }
        }

        // Returning true marks the fling as handled.
        return true;
    }

}
