// Replacement for PRDownloader com.downloader.PRDownloader (library not served).
package com.downloader;

import android.content.Context;

import com.downloader.request.DownloadRequestBuilder;

public class PRDownloader {

    /** Nothing to set up, each download runs on its own thread. */
    public static void initialize(Context context) {
    }

    /** The file is written to dirPath/fileName. */
    public static DownloadRequestBuilder download(String url, String dirPath, String fileName) {
        return new DownloadRequestBuilder(url, dirPath, fileName);
    }
}
