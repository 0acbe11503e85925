// Replacement for PRDownloader com.downloader.PRDownloader (library not served).
package c.h;

import android.content.Context;

import c.h.r.b_2;

public class g_2 {

    /** initialize: nothing to set up, each download runs on its own thread. */
    public static void a(Context context) {
    }

    /** download: the file is written to dirPath/fileName. */
    public static b_2 a(String url, String dirPath, String fileName) {
        return new b_2(url, dirPath, fileName);
    }
}
