// Bridge to androidx.room.InvalidationTracker (wrapper) and its Observer (c_2.c_3).
package b.v;

import androidx.room.InvalidationTracker;

import java.util.Set;

/**
 * The database's invalidation tracker, as e_2.f() returns it.
 */
public class c_2 {
    final InvalidationTracker tracker;

    c_2(InvalidationTracker tracker) {
        this.tracker = tracker;
    }

    /** addWeakObserver. */
    public void b(c_3 observer) {
        tracker.addWeakObserver(observer);
    }

    /**
     * InvalidationTracker.Observer of one table, told of changes through a(Set) (onInvalidated).
     */
    public abstract static class c_3 extends InvalidationTracker.Observer {

        public c_3(String table) {
            super(table);
        }

        public abstract void a(Set<String> tables);

        @Override
        public void onInvalidated(Set<String> tables) {
            a(tables);
        }
    }
}
