// Bridge to androidx.lifecycle.Observer.
package b.p;

import androidx.lifecycle.Observer;

/**
 * Observer whose onChanged is given as a(T).
 */
public interface q<T> extends Observer<T> {

    void a(T t);

    @Override
    default void onChanged(T t) {
        a(t);
    }
}
