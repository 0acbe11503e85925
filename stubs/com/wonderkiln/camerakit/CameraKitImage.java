// Stand-in for the device camera (CameraKit): CameraKitImage, a captured still the listener
// (CameraKitEventListener) is given.
package com.wonderkiln.camerakit;

/**
 * A captured still. The code takes no stills, so the stand-in CameraView makes none.
 */
public class CameraKitImage {
}
