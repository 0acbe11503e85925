// Stand-in for the device camera (CameraKit): CameraKitVideo, the finished recording the listener
// (CameraKitEventListener) is given.
package com.wonderkiln.camerakit;

import java.io.File;

/**
 * A finished recording: the file the camera was asked to record into.
 */
public class CameraKitVideo {
    public final File videoFile;

    public CameraKitVideo(File videoFile) {
        this.videoFile = videoFile;
    }
}
