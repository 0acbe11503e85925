// Stand-in for the device camera (CameraKit): c.w.a.h_2 is CameraKitEventListener.
package c.w.a;

/**
 * Camera listener: onError, onEvent, onImage and onVideo.
 */
public interface h_2 {
    void a(e_2 error);

    void a(f_2 event);

    void a(i_2 image);

    void a(j_2 video);
}
