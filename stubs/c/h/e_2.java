// Replacement for PRDownloader com.downloader.OnProgressListener (library not served).
package c.h;

public interface e_2 {

    /** onProgress. */
    void a(j_2 progress);
}
