// Replacement for PRDownloader com.downloader.OnStartOrResumeListener (library not served).
package com.downloader;

public interface OnStartOrResumeListener {

    void onStartOrResume();
}
