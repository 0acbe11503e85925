/*
 * Fixed file locations under the external storage root, computed once when the class loads, so
 * every caller reads and writes the same files. tempDir stays null until assigned, and
 * audioFileName is a bare name with no directory.
 */
package app.util;

import android.os.Environment;

public class StoragePaths {
    static public String externalDir = Environment.getExternalStorageDirectory().toString();
    static public String tempDir;
    static public String audioFileName = "SelectedAudio.aac";

    static public String resizedVideoPath = externalDir +"/gallery_resize_video.mp4";
    static public String trimmedVideoPath = externalDir + "/gallery_trimed_video.mp4";

    static public String filteredVideoPath = externalDir + "/output-filtered.mp4";
    static public String outputVideoPath = externalDir + "/output.mp4";
    static public String output2VideoPath = externalDir + "/output2.mp4";
}
