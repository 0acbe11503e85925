// Bridge to com.google.android.gms.tasks.OnCompleteListener (served play-services-tasks):
// c.l.a.d.k.c_2 is the listener h_2.a(c_2) takes.
package c.l.a.d.k;

/**
 * onComplete(Task). The code also gives a lambda, so this is its one method.
 */
public interface c_2<T> {
    void a(h_2<T> task);
}
