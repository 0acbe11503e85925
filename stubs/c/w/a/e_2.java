// Stand-in for the device camera (CameraKit): c.w.a.e_2 is CameraKitError, the error the camera
// listener h_2 is given.
package c.w.a;

/**
 * A camera error. The stand-in CameraView reports one when it cannot write a recording.
 */
public class e_2 {
}
