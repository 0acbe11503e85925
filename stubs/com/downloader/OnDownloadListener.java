// Replacement for PRDownloader com.downloader.OnDownloadListener (library not served).
package com.downloader;

public interface OnDownloadListener {

    void onDownloadComplete();

    void onError(Error error);
}
