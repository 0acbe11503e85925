// Replacement for AndroidVideoCache com.danikula.videocache.HttpProxyCacheServer (library not served).
package com.danikula.videocache;

import android.content.Context;
import android.net.Uri;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.Set;

/**
 * A disk cache of whole videos. A URL asked for the first time is fetched into the cache in the
 * background while the original URL is played; once the whole file is on disk its file:// URI
 * is handed out instead. The least recently used files go when the cache outgrows its limit.
 */
public class HttpProxyCacheServer {

    private final File cacheDir;
    private final long maxCacheSize;
    private final Set<String> fetching = Collections.synchronizedSet(new HashSet<>());

    HttpProxyCacheServer(File cacheDir, long maxCacheSize) {
        this.cacheDir = cacheDir;
        this.maxCacheSize = maxCacheSize;
    }

    /** The URL to play url from. */
    public String getProxyUrl(final String url) {
        final File file = new File(cacheDir, fileName(url));
        if (file.exists()) {
            file.setLastModified(System.currentTimeMillis());
            return Uri.fromFile(file).toString();
        }
        if (fetching.add(url)) {
            Thread thread = new Thread(() -> fetch(url, file), "video cache");
            thread.setDaemon(true);
            thread.start();
        }
        // Unlike the library, which hands out the address of its local proxy so that one stream
        // both plays and fills the cache, this stub plays the original URL while a second copy
        // downloads.
        return url;
    }

    private void fetch(String url, File file) {
        File tempFile = new File(file.getPath() + ".download");
        HttpURLConnection connection = null;
        try {
            cacheDir.mkdirs();
            connection = (HttpURLConnection) new URL(url).openConnection();
            if (connection.getResponseCode() >= 400) {
                throw new IOException("HTTP " + connection.getResponseCode() + " for " + url);
            }
            try (InputStream in = connection.getInputStream();
                 OutputStream out = new FileOutputStream(tempFile)) {
                byte[] buffer = new byte[8192];
                int read;
                while ((read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                }
            }
            if (tempFile.renameTo(file)) {
                trim();
            }
        } catch (IOException e) {
            tempFile.delete();
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
            fetching.remove(url);
        }
    }

    /** Deletes the least recently used files until the cache fits in maxCacheSize. */
    private synchronized void trim() {
        File[] files = cacheDir.listFiles(f -> !f.getName().endsWith(".download"));
        if (files == null) {
            return;
        }
        Arrays.sort(files, Comparator.comparingLong(File::lastModified));
        long size = 0;
        for (File f : files) {
            size += f.length();
        }
        for (int i = 0; i < files.length && size > maxCacheSize; i++) {
            size -= files[i].length();
            files[i].delete();
        }
    }

    /** The MD5 of the URL, keeping the URL's file extension, as the library names its files. */
    private static String fileName(String url) {
        String name;
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(url.getBytes(StandardCharsets.UTF_8));
            name = String.format("%032x", new BigInteger(1, digest));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
        String path = Uri.parse(url).getPath();
        if (path != null) {
            int dot = path.lastIndexOf('.');
            if (dot > path.lastIndexOf('/') && path.length() - dot <= 5) {
                name += path.substring(dot);
            }
        }
        return name;
    }

    public static class Builder {

        private final File cacheDir;
        private long maxCacheSize = 512 * 1024 * 1024;

        public Builder(Context context) {
            this.cacheDir = new File(context.getCacheDir(), "video-cache");
        }

        public Builder maxCacheSize(long maxSize) {
            this.maxCacheSize = maxSize;
            return this;
        }

        public HttpProxyCacheServer build() {
            return new HttpProxyCacheServer(cacheDir, maxCacheSize);
        }
    }
}
