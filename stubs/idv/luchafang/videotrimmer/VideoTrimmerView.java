// Replacement for luchafang's VideoTrimmer (idv.luchafang.videotrimmer.VideoTrimmerView, not
// served), written from its one caller.
package idv.luchafang.videotrimmer;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.media.MediaMetadataRetriever;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.io.File;
import java.io.IOException;

/**
 * A strip of frames across the whole video with a selection window over it. Dragging the
 * window's left or right edge selects the range to keep, between the minimum and maximum
 * duration, and tells the listener.
 */
public class VideoTrimmerView extends View {
    /** Width of a window edge, in pixels. */
    private static final float EDGE = 12f;

    private final Paint paint = new Paint();
    private File video;
    private long maxDuration;
    private long minDuration;
    private int frameCount;
    private float extraDragSpace;
    private OnSelectedRangeChangedListener listener;

    private long duration;
    private long start;
    private long end;
    private Bitmap[] frames = new Bitmap[0];
    /** The edge being dragged: 0 none, 1 left, 2 right. */
    private int dragging;

    public VideoTrimmerView(Context context) {
        super(context);
    }

    public VideoTrimmerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VideoTrimmerView setVideo(File video) {
        this.video = video;
        return this;
    }

    public VideoTrimmerView setMaxDuration(long maxDuration) {
        this.maxDuration = maxDuration;
        return this;
    }

    public VideoTrimmerView setMinDuration(long minDuration) {
        this.minDuration = minDuration;
        return this;
    }

    public VideoTrimmerView setFrameCountInWindow(int frameCount) {
        this.frameCount = frameCount;
        return this;
    }

    /**
     * Pixels beside each window edge that still grab it.
     */
    public VideoTrimmerView setExtraDragSpace(float extraDragSpace) {
        this.extraDragSpace = extraDragSpace;
        return this;
    }

    public VideoTrimmerView setOnSelectedRangeChangedListener(OnSelectedRangeChangedListener listener) {
        this.listener = listener;
        return this;
    }

    /**
     * Reads the video's length, selects its start up to the maximum duration, and loads the
     * strip's frames in the background. A video whose length cannot be read counts as empty, and
     * a frame that cannot be read leaves its cell blank.
     */
    public void show() {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(video.getAbsolutePath());
            String length = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            duration = length == null ? 0 : Long.parseLong(length);
        } finally {
            release(retriever);
        }
        start = 0;
        end = Math.min(duration, maxDuration);
        invalidate();
        new Thread(new Runnable() {
            @Override
            public void run() {
                final Bitmap[] loaded = new Bitmap[frameCount];
                MediaMetadataRetriever frameRetriever = new MediaMetadataRetriever();
                try {
                    frameRetriever.setDataSource(video.getAbsolutePath());
                    for (int i = 0; i < frameCount; i++) {
                        // The frame in the middle of each cell, in microseconds.
                        loaded[i] = frameRetriever.getFrameAtTime((2 * i + 1) * duration * 500 / frameCount);
                    }
                } finally {
                    release(frameRetriever);
                }
                post(new Runnable() {
                    @Override
                    public void run() {
                        frames = loaded;
                        invalidate();
                    }
                });
            }
        }).start();
    }

    private static void release(MediaMetadataRetriever retriever) {
        try {
            retriever.release();
        } catch (IOException e) {
            // nothing to free
        }
    }

    private float xOf(long time) {
        return duration == 0 ? 0 : getWidth() * (float) time / duration;
    }

    private long timeOf(float x) {
        return getWidth() == 0 ? 0 : (long) (duration * Math.max(0f, Math.min(1f, x / getWidth())));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int width = getWidth();
        int height = getHeight();
        canvas.drawColor(Color.DKGRAY);
        for (int i = 0; i < frames.length; i++) {
            if (frames[i] != null) {
                canvas.drawBitmap(frames[i], null,
                        new Rect(width * i / frames.length, 0, width * (i + 1) / frames.length, height), null);
            }
        }
        float left = xOf(start);
        float right = xOf(end);
        // Outside the window is dimmed; the window's edges are white bars joined top and bottom.
        paint.setColor(0x99000000);
        canvas.drawRect(0, 0, left, height, paint);
        canvas.drawRect(right, 0, width, height, paint);
        paint.setColor(Color.WHITE);
        canvas.drawRect(left, 0, left + EDGE, height, paint);
        canvas.drawRect(right - EDGE, 0, right, height, paint);
        canvas.drawRect(left, 0, right, EDGE / 3, paint);
        canvas.drawRect(left, height - EDGE / 3, right, height, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                float toLeft = Math.abs(x - xOf(start));
                float toRight = Math.abs(x - xOf(end));
                float reach = EDGE + extraDragSpace;
                if (Math.min(toLeft, toRight) > reach) {
                    return false;
                }
                dragging = toLeft < toRight ? 1 : 2;
                listener.onSelectRangeStart();
                return true;
            case MotionEvent.ACTION_MOVE:
                drag(x);
                listener.onSelectRange(start, end);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                drag(x);
                dragging = 0;
                listener.onSelectRangeEnd(start, end);
                return true;
            default:
                return false;
        }
    }

    /**
     * Moves the dragged edge to x, keeping the window between the minimum and maximum duration
     * and inside the video.
     */
    private void drag(float x) {
        long time = timeOf(x);
        if (dragging == 1) {
            start = Math.max(Math.max(0, end - maxDuration), Math.min(time, Math.max(0, end - minDuration)));
        } else if (dragging == 2) {
            end = Math.min(Math.min(duration, start + maxDuration), Math.max(time, Math.min(duration, start + minDuration)));
        }
        invalidate();
    }

    /**
     * Told when a drag of the window starts, as it moves, and when it ends; times in milliseconds.
     */
    public interface OnSelectedRangeChangedListener {
        void onSelectRangeStart();

        void onSelectRange(long startMillis, long endMillis);

        void onSelectRangeEnd(long startMillis, long endMillis);
    }
}
