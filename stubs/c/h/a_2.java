// Replacement for PRDownloader com.downloader.Error (library not served).
package c.h;

/** Handed to c_2.a(a_2) when a download fails. */
public class a_2 {
}
