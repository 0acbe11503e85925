// Replacement for PRDownloader com.downloader.OnPauseListener (library not served).
package c.h;

public interface d_2 {

    /** onPause. */
    void a();
}
