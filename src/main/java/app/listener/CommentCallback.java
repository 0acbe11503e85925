package app.listener;

/**
 * Told by the comment panels about the video's new comment count, as a number string, or
 * "error" when loading or posting failed.
 */
public interface CommentCallback {
    /**
     * Check for "error" before reading result as a number.
     */
    void onResult(String result);
}
