/*
 * Loads the value stored under the context identity's key into a shared reference, then wakes its
 * waiter.
 */
package app.task;

import java.util.concurrent.atomic.AtomicReference;

public final class ResultWaiter implements Runnable {

    public final AppContext context;
    public final AtomicReference result;

    public ResultWaiter(AppContext context, AtomicReference reference) {
        this.context = context;
        result = reference;
    }

    @Override
    public final void run() {
        synchronized (result) {
            // The finally block notifies even when the lookup throws, so a waiter still wakes.
            try {
                result.set(context.getStore().get(context.getIdentity().getKey()));
            } finally {
                // wake the thread waiting on the result
                result.notify();
            }
        }
    }
}
