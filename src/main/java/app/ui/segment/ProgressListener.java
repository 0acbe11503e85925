package app.ui.segment;

/**
 * Told by SegmentedProgressBar how many milliseconds it has filled so far.
 */
public interface ProgressListener {
    /**
     * millis is the running total, not the step since the last call.
     */
    void onProgress(long millis);
}
