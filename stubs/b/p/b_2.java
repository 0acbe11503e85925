// Bridge to androidx.lifecycle.ComputableLiveData.
package b.p;

import androidx.lifecycle.ComputableLiveData;
import androidx.lifecycle.LiveData;

import java.util.concurrent.Executor;

/**
 * ComputableLiveData with the value computed by a() (compute); b() is getLiveData and c() is
 * invalidate.
 */
public abstract class b_2<T> extends ComputableLiveData<T> {

    public b_2(Executor executor) {
        super(executor);
    }

    public abstract T a();

    @Override
    protected T compute() {
        return a();
    }

    public LiveData<T> b() {
        return getLiveData();
    }

    public void c() {
        invalidate();
    }
}
