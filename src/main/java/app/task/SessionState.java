package app.task;

import java.util.concurrent.Callable;

/**
 * A value with the computation that produces it; StateRefresher stores a fresh result in value.
 */
public class SessionState {
    public Object value;
    public Callable<Object> source;

    /**
     * Runs the state's computation; a failure gives null.
     */
    public static Object computeValue(SessionState state) {
        try {
            // A null source throws NullPointerException inside the try, so it also gives null.
            return state.source.call();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
