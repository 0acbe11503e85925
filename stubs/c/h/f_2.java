// Replacement for PRDownloader com.downloader.OnStartOrResumeListener (library not served).
package c.h;

public interface f_2 {

    /** onStartOrResume. */
    void a();
}
