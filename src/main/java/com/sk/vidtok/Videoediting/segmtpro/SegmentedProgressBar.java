package com.sk.vidtok.Videoediting.segmtpro;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

import app.ui.segment.ProgressListener;

import java.util.ArrayList;

/**
 * Horizontal bar that fills from left to right over maxDuration milliseconds while it runs. It
 * advances in steps of about 50 ms of real time and reports the filled time to the listener after
 * each step; it stops by itself when full, after reporting maxDuration. Dividers mark the ends of
 * the recorded segments.
 */
public class SegmentedProgressBar extends View {
    public long maxDuration;
    public long progress;
    public boolean running;
    public long lastTick;

    public int dividerColor;
    public boolean dividerEnabled;
    public float dividerWidth;
    public int[] shaderColors;
    public ArrayList<Long> dividers = new ArrayList<>();

    public ProgressListener progressListener;
    public Paint progressPaint = new Paint();
    public Paint dividerPaint = new Paint();

    public final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (!running) {
                return;
            }
            long now = SystemClock.uptimeMillis();
            // Uses elapsed time, not the tick count, so late ticks lose nothing. With progress
            // 4900 of 5000 and 120 ms since the last tick: min(5000, 5020) = 5000, and the bar
            // stops.
            progress = Math.min(maxDuration, progress + now - lastTick);
            lastTick = now;
            if (progress >= maxDuration) {
                running = false;
            }
            invalidate();
            // The listener must be set before resume(); it is called here with no null check.
            progressListener.onProgress(progress);
            // The listener may have paused the bar; only a bar still running goes on.
            if (running) {
                postDelayed(this, 50);
            }
        }
    };

    public SegmentedProgressBar(Context context) {
        super(context);
    }

    public SegmentedProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMaxDuration(long maxDuration) {
        this.maxDuration = maxDuration;
        invalidate();
    }

    public void setDividerColor(int dividerColor) {
        this.dividerColor = dividerColor;
        invalidate();
    }

    public void setDividerEnabled(boolean dividerEnabled) {
        this.dividerEnabled = dividerEnabled;
        invalidate();
    }

    public void setDividerWidth(float dividerWidth) {
        this.dividerWidth = dividerWidth;
        invalidate();
    }

    /**
     * Colours of the filled part, spread evenly from left to right.
     */
    public void setShader(int[] colors) {
        this.shaderColors = colors;
        invalidate();
    }

    public void setProgressListener(ProgressListener progressListener) {
        this.progressListener = progressListener;
    }

    /**
     * Starts filling, or goes on from where pause() stopped.
     */
    public void resume() {
        // A second resume while running would start a second chain of ticks.
        if (running) {
            return;
        }
        running = true;
        // Restarting the clock here keeps paused time out of the progress.
        lastTick = SystemClock.uptimeMillis();
        postDelayed(tick, 50);
    }

    public void pause() {
        running = false;
        // Drops a tick already waiting, so the bar stops at once.
        removeCallbacks(tick);
    }

    /**
     * Marks a segment end at the current fill.
     */
    public void addDivider() {
        // Stored in milliseconds of progress; nothing here removes dividers.
        dividers.add(progress);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float width = getWidth();
        float height = getHeight();
        // maxDuration must be above zero. Width 1000 px and progress 2500 of 10000 fills 250 px.
        float filled = width * progress / maxDuration;
        if (shaderColors != null) {
            // The gradient spans the whole width, so each colour stays tied to a position on the
            // bar; without shader colours the paint's own colour fills it.
            progressPaint.setShader(new LinearGradient(0, 0, width, 0, shaderColors, null, Shader.TileMode.CLAMP));
        }
        canvas.drawRect(0, 0, filled, height, progressPaint);
        if (dividerEnabled) {
            dividerPaint.setColor(dividerColor);
            for (long divider : dividers) {
                float x = width * divider / maxDuration;
                // Each divider is dividerWidth wide and ends exactly at its mark.
                canvas.drawRect(x - dividerWidth, 0, x, height, dividerPaint);
            }
        }
    }
}
