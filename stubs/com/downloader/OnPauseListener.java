// Replacement for PRDownloader com.downloader.OnPauseListener (library not served).
package com.downloader;

public interface OnPauseListener {

    void onPause();
}
