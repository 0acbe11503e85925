/*
 * Completes a connection attempt for the service, attaching the listener when the service does not
 * yet report itself connected.
 */
package app.task;

public final class ConnectTask implements Runnable {
    public final ServiceConnection connection;
    public final ConnectionListener listener;

    public ConnectTask(ServiceConnection connection, ConnectionListener listener) {
        this.connection = connection;
        this.listener = listener;
    }

    @Override
    public final void run() {
        // The connection's lock makes the flag reset and the attach one step for other code
        // locking it.
        synchronized (connection) {
            ServiceConnection.setConnecting(connection, false);
            if (!connection.service.isConnected()) {
                 connection.service.getLog().verbose().log("Connected to remote service");
                 connection.service.attachListener(listener);
            }
        }
    }
}
