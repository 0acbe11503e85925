package app.ui.progress;

import app.util.StoragePaths;

/**
 * Where the recorder keeps its files: all in the external storage root of StoragePaths. The
 * segments are appFolderPath/myvideoN.mp4, the chosen sound is one fixed file there that each
 * download overwrites, and the joined video is StoragePaths' output.mp4.
 */
public class AppPaths {
    /**
     * Each field is copied once when the class loads, so reassigning one later leaves the others
     * unchanged.
     */
    public static String appFolderPath = StoragePaths.externalDir;

    /**
     * The sound downloaded from the sound list; the recorder reads appFolderPath/soundFileName.
     */
    public static String soundFolder = appFolderPath;
    public static String soundFileName = StoragePaths.audioFileName;

    /**
     * The same file, under the names the sound picker screen uses.
     */
    public static String downloadDir = soundFolder;
    /**
     * These aliases keep the values soundFolder and soundFileName had at class load.
     */
    public static String downloadFileName = soundFileName;

    public static String outputVideoPath = StoragePaths.outputVideoPath;
    /**
     * Deleted with the other outputs when a new recording starts.
     */
    public static String tempVideoPath = StoragePaths.output2VideoPath;

    /**
     * Id of the sound the recording uses; null when it was started without one.
     */
    public static String soundId;
}
