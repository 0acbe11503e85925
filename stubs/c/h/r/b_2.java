// Replacement for PRDownloader com.downloader.request.DownloadRequestBuilder (library not served).
package c.h.r;

public class b_2 {

    private final String url;
    private final String dirPath;
    private final String fileName;

    public b_2(String url, String dirPath, String fileName) {
        this.url = url;
        this.dirPath = dirPath;
        this.fileName = fileName;
    }

    /** build. */
    public a_2 a() {
        return new a_2(url, dirPath, fileName);
    }
}
