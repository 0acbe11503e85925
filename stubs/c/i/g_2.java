// Stand-in for the Facebook sign-in service: c.i.g_2 is com.facebook.FacebookCallback.
package c.i;

/**
 * Login callback: onSuccess, onCancel and onError.
 */
public interface g_2<T> {
    void a(T result);

    void a();

    void a(i_2 error);
}
