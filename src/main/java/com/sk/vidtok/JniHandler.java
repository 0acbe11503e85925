/*
 * Small @Keep methods, which code shrinking keeps under their names, that return the OS release
 * string and the runtime's free heap bytes.
 */
package com.sk.vidtok;

import android.os.Build;

import androidx.annotation.Keep;

public class JniHandler {

    @Keep
    public static String getBuildVersion() {
        return Build.VERSION.RELEASE;
    }

    @Keep
    private void updateStatus(String status) {
        if (status.toLowerCase().contains("error")) {

        }
    }

    @Keep
    public long getRuntimeMemorySize() {
        Runtime runtime = Runtime.getRuntime();
        return runtime.freeMemory();
    }

}
