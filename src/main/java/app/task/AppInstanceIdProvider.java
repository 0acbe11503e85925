package app.task;

/**
 * Looks up the stored app info for a request; AppInstanceIdTask reads the instance id from it.
 */
public interface AppInstanceIdProvider {
    /**
     * Returns null when no app info is stored for the request.
     */
    AppInstance findAppInfo(AppInfoRequest request);

    /**
     * The logger the lookup's messages are written through.
     */
    Logger getLog();
}
