// Replacement for PRDownloader com.downloader.Progress (library not served).
package c.h;

public class j_2 {

    /** currentBytes. */
    public long a;
    /** totalBytes; -1 when the server sends no length. */
    public long b;

    public j_2(long currentBytes, long totalBytes) {
        this.a = currentBytes;
        this.b = totalBytes;
    }
}
