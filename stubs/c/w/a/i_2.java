// Stand-in for the device camera (CameraKit): c.w.a.i_2 is CameraKitImage, a captured still the
// listener h_2 is given.
package c.w.a;

/**
 * A captured still. The code takes no stills, so the stand-in CameraView makes none.
 */
public class i_2 {
}
