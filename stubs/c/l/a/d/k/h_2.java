// Bridge to com.google.android.gms.tasks.Task (served play-services-tasks): c.l.a.d.k.h_2 wraps a
// real Task. The Google sign-in stand-in (c.l.a.d.b.a.f.a_2) answers with one.
package c.l.a.d.k;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

/**
 * A task's result or failure.
 */
public class h_2<T> {
    private final Task<T> task;

    public h_2(Task<T> task) {
        this.task = task;
    }

    /**
     * isSuccessful().
     */
    public boolean e() {
        return task.isSuccessful();
    }

    /**
     * getResult().
     */
    public T b() {
        return task.getResult();
    }

    /**
     * getResult(Class): throws the task's failure when it is of that class.
     */
    public <X extends Throwable> T a(Class<X> failureClass) throws X {
        return task.getResult(failureClass);
    }

    /**
     * addOnCompleteListener: the listener runs on the main thread once the task is complete.
     */
    public h_2<T> a(final c_2<T> listener) {
        task.addOnCompleteListener(new OnCompleteListener<T>() {
            @Override
            public void onComplete(Task<T> completed) {
                listener.a(h_2.this);
            }
        });
        return this;
    }
}
