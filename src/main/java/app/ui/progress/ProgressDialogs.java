/*
 * Keeps one indeterminate and one determinate progress dialog in static fields so any screen can
 * show, update and close them, and finds sync-sample-aligned cut times in an mp4parser Track. Each
 * show call builds a new Dialog and overwrites its field, so later dismiss and progress calls act
 * on the most recent one.
 */
package app.ui.progress;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.widget.ProgressBar;

import androidx.core.content.ContextCompat;

import com.googlecode.mp4parser.authoring.Track;
import com.sk.vidtok.R;

import java.util.Arrays;

public class ProgressDialogs {
    public static ProgressBar determinantBar;
    public static Dialog indeterminantDialog;
    public static Dialog determinantDialog;

    // Returns the sync sample time nearest to the cut point, after it if isRightEdge, otherwise before it
    public static double computeSeekTime(Track track, double cutPointSeconds, boolean isRightEdge) {
        double syncPreviousSeconds = 0;
        double[] seekPoints = new double[track.getSyncSamples().length];
        // 1-based sample number, matching the numbering in getSyncSamples(), hence the increment
        // before the lookup.
        long currentOriginSample = 0;
        double currentOriginSecs = 0;
        for (long currentSampleDuration : track.getSampleDurations()) {
            currentOriginSample++;
            // The binary search relies on getSyncSamples() being sorted ascending.
            if (Arrays.binarySearch(track.getSyncSamples(), currentOriginSample) >= 0) {
                // Records the sync sample's start time, taken before its own duration is added
                // below, so seekPoints ascends like the sync list.
                seekPoints[Arrays.binarySearch(track.getSyncSamples(), currentOriginSample)] = currentOriginSecs;
            }
            // Durations are in timescale units: a duration of 1000 at timescale 30000 adds 1/30 s.
            currentOriginSecs += ((double) currentSampleDuration) / track.getTrackMetaData().getTimescale();
        }
        for (double syncSampleTime : seekPoints) {
            // Strictly greater: for sync times 0, 2, 4, a cut of 2 or 3 gives 4 on the right edge
            // and 2 on the left. When the first sync time already exceeds the cut, the left edge
            // gets 0.
            if (syncSampleTime > cutPointSeconds) {
                return isRightEdge ? syncSampleTime : syncPreviousSeconds;
            }
            syncPreviousSeconds = syncSampleTime;
        }
        // When the cut is at or past the last sync time, both edges get that time, e.g. 4 for a
        // cut of 5.
        return seekPoints[seekPoints.length - 1];
    }

    static public void showIndeterminateDialog(Context context, boolean cancelOnTouchOutside, boolean cancelable) {
        indeterminantDialog = new Dialog(context);
        indeterminantDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        indeterminantDialog.setContentView(R.layout.item_indeterminant_progress_layout);
        indeterminantDialog.getWindow().setBackgroundDrawable(ContextCompat.getDrawable(context, R.drawable.d_round_white_background));
        // Only false is applied; true keeps the Dialog default.
        if (!cancelOnTouchOutside){
            indeterminantDialog.setCanceledOnTouchOutside(false);
        }
        if (!cancelable){
            indeterminantDialog.setCancelable(false);
        }

        indeterminantDialog.show();
    }

    static public void dismissIndeterminateDialog(){
        if (indeterminantDialog != null) indeterminantDialog.cancel();
    }

    static public void showDeterminateDialog(Context context, boolean cancelOnTouchOutside, boolean cancelable) {
        determinantDialog = new Dialog(context);
        determinantDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        determinantDialog.setContentView(R.layout.item_determinant_progress_layout);
        determinantDialog.getWindow().setBackgroundDrawable(ContextCompat.getDrawable(context, R.drawable.d_round_white_background));

        determinantBar = determinantDialog.findViewById(R.id.pbar);
        if (!cancelOnTouchOutside){
            determinantDialog.setCanceledOnTouchOutside(false);
        }
        if (!cancelable){
            determinantDialog.setCancelable(false);
        }
        determinantDialog.show();
    }

    static public void setDeterminateProgress(int percent){
        if (determinantBar != null) determinantBar.setProgress(percent);
    }

    static public void dismissDeterminateDialog(){
        if (determinantDialog != null){
             // Cleared first, so later setDeterminateProgress calls do nothing.
             determinantBar = null;
             determinantDialog.cancel();
        }
    }
}
