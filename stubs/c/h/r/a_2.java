// Replacement for PRDownloader com.downloader.request.DownloadRequest (library not served).
package c.h.r;

import android.os.Handler;
import android.os.Looper;

import c.h.b_2;
import c.h.c_2;
import c.h.d_2;
import c.h.e_2;
import c.h.f_2;
import c.h.j_2;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * One download: fetched over HTTP on its own thread into a ".temp" file that is renamed to the
 * asked-for name when complete. Every listener is called on the main thread.
 */
public class a_2 {

    private final String url;
    private final String dirPath;
    private final String fileName;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private f_2 onStartOrResumeListener;
    private e_2 onProgressListener;

    a_2(String url, String dirPath, String fileName) {
        this.url = url;
        this.dirPath = dirPath;
        this.fileName = fileName;
    }

    /** setOnStartOrResumeListener. */
    public a_2 a(f_2 listener) {
        onStartOrResumeListener = listener;
        return this;
    }

    /** setOnPauseListener: downloads are never paused here, so it is not called. */
    public a_2 a(d_2 listener) {
        return this;
    }

    /** setOnCancelListener: downloads are never cancelled here, so it is not called. */
    public a_2 a(b_2 listener) {
        return this;
    }

    /** setOnProgressListener. */
    public a_2 a(e_2 listener) {
        onProgressListener = listener;
        return this;
    }

    /** start: begins the download and returns its id. */
    public int a(final c_2 listener) {
        Thread thread = new Thread(() -> download(listener), "download " + fileName);
        thread.setDaemon(true);
        thread.start();
        return (url + File.separator + dirPath + File.separator + fileName).hashCode();
    }

    private void download(c_2 listener) {
        if (onStartOrResumeListener != null) {
            mainHandler.post(onStartOrResumeListener::a);
        }
        File file = new File(dirPath, fileName);
        File tempFile = new File(dirPath, fileName + ".temp");
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            if (connection.getResponseCode() >= 400) {
                throw new IOException("HTTP " + connection.getResponseCode() + " for " + url);
            }
            long totalBytes = connection.getContentLengthLong();
            file.getParentFile().mkdirs();
            try (InputStream in = connection.getInputStream();
                 OutputStream out = new FileOutputStream(tempFile)) {
                byte[] buffer = new byte[8192];
                long currentBytes = 0;
                int read;
                while ((read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                    currentBytes += read;
                    if (onProgressListener != null) {
                        final j_2 progress = new j_2(currentBytes, totalBytes);
                        mainHandler.post(() -> onProgressListener.a(progress));
                    }
                }
            }
            if (!tempFile.renameTo(file)) {
                throw new IOException("cannot rename " + tempFile + " to " + file);
            }
            mainHandler.post(listener::a);
        } catch (IOException e) {
            tempFile.delete();
            mainHandler.post(() -> listener.a(new c.h.a_2()));
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
