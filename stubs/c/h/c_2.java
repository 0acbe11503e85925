// Replacement for PRDownloader com.downloader.OnDownloadListener (library not served).
package c.h;

public interface c_2 {

    /** onDownloadComplete. */
    void a();

    /** onError. */
    void a(a_2 error);
}
