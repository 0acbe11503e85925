// Replacement for PRDownloader com.downloader.OnProgressListener (library not served).
package com.downloader;

public interface OnProgressListener {

    void onProgress(Progress progress);
}
