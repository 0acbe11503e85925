// Stand-in for the device camera (CameraKit): CameraKitEvent, a camera state event the listener
// (CameraKitEventListener) is given.
package com.wonderkiln.camerakit;

/**
 * A camera state event. The stand-in CameraView has no camera states to report.
 */
public class CameraKitEvent {
}
