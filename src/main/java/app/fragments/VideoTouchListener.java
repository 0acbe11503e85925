/*
 * Feeds every touch on a row's PlayerView to a GestureDetector. Its VideoGestureListener reads the
 * package-visible fields here: the player, item, layout and row index captured when playVideoAt
 * bound the row. onTouch returns true so the view keeps receiving the whole event sequence the
 * detector needs.
 */
package app.fragments;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.google.android.exoplayer2.SimpleExoPlayer;

import app.model.VideoItem2;

public class VideoTouchListener implements View.OnTouchListener {

    private GestureDetector gestureDetector;
    final SimpleExoPlayer player;
    final VideoItem2 video;
    final RelativeLayout layout;
    final int position;
    final ForYouFragment fragment;

    public VideoTouchListener (ForYouFragment fragment, SimpleExoPlayer player, VideoItem2 video, RelativeLayout layout, int position ) {
        this.fragment =fragment;
        this.player = player;
        this.video = video;
        this.layout = layout;
        this.position = position;
        this.gestureDetector = new GestureDetector(fragment.context, new VideoGestureListener(this));
    }

    @Override
    public boolean onTouch (View v, MotionEvent e) {
        gestureDetector.onTouchEvent(e);
        return true;
    }
}
