// Stand-in for the device camera (CameraKit): c.w.a.f_2 is CameraKitEvent, a camera state event
// the listener h_2 is given.
package c.w.a;

/**
 * A camera state event. The stand-in CameraView has no camera states to report.
 */
public class f_2 {
}
