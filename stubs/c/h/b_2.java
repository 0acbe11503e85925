// Replacement for PRDownloader com.downloader.OnCancelListener (library not served).
package c.h;

public interface b_2 {

    /** onCancel; callers may leave it out. */
    default void a() {
    }
}
