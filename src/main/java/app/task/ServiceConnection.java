package app.task;

/**
 * A connection to a remote service; connecting is true while a ConnectTask is pending.
 */
public class ServiceConnection {
    public boolean connecting;
    /**
     * Null until a service is assigned.
     */
    public Service service;

    /**
     * Static, taking the connection to change; a null connection throws NullPointerException.
     */
    public static void setConnecting(ServiceConnection connection, boolean connecting) {
        connection.connecting = connecting;
    }

    public interface Service {
        boolean isConnected();

        Logger getLog();

        void attachListener(ConnectionListener listener);
    }
}
