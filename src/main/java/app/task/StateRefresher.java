/*
 * Recomputes the session state's value from the holder and stores it back on it.
 */
package app.task;

public final class StateRefresher implements Runnable {

    public final SessionState holder;

    public StateRefresher(SessionState holder) {
        this.holder = holder;
    }

    @Override
    public final void run() {
        holder.value = SessionState.computeValue(holder);
    }
}
