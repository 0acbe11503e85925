// Replacement for PRDownloader com.downloader.Error (library not served).
package com.downloader;

/** Handed to OnDownloadListener.onError when a download fails. */
public class Error {
}
