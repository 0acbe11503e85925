package app.task;

/**
 * Attached to a connected service by ConnectTask.
 */
public interface ConnectionListener {
}
