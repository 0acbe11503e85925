// Replacement for PRDownloader com.downloader.OnCancelListener (library not served).
package com.downloader;

public interface OnCancelListener {

    /** Callers may leave it out. */
    default void onCancel() {
    }
}
