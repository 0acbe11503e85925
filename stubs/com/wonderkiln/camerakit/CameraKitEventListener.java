// Stand-in for the device camera (CameraKit): CameraKitEventListener.
package com.wonderkiln.camerakit;

/**
 * Camera listener: onError, onEvent, onImage and onVideo.
 */
public interface CameraKitEventListener {
    void onError(CameraKitError error);

    void onEvent(CameraKitEvent event);

    void onImage(CameraKitImage image);

    void onVideo(CameraKitVideo video);
}
