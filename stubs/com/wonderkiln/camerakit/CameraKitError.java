// Stand-in for the device camera (CameraKit): CameraKitError, the error the camera listener
// (CameraKitEventListener) is given.
package com.wonderkiln.camerakit;

/**
 * A camera error. The stand-in CameraView reports one when it cannot write a recording.
 */
public class CameraKitError {
}
