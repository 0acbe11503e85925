// Stand-in for the device camera (CameraKit): c.w.a.j_2 is CameraKitVideo, the finished recording
// the listener h_2 is given.
package c.w.a;

import java.io.File;

/**
 * A finished recording: the file the camera was asked to record into.
 */
public class j_2 {
    public final File videoFile;

    public j_2(File videoFile) {
        this.videoFile = videoFile;
    }
}
