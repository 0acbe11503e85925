/*
 * Runs one app-info lookup as a Callable and returns the found instance's id.
 */
package app.task;

import java.util.concurrent.Callable;

public final class AppInstanceIdTask implements Callable {

    public final AppInstanceIdProvider provider;
    public final AppInfoRequest request;

    public AppInstanceIdTask(AppInstanceIdProvider provider, AppInfoRequest request) {
        this.provider = provider;
        this.request = request;
    }

    @Override
    public final Object call() throws Exception {
        AppInstance instance = provider.findAppInfo(request);
        // A missing instance is logged and yields null instead of an exception, so callers must
        // null-check the result.
        if (instance == null) {
            provider.getLog().error().log("App info was null when attempting to get app instance id");
            return null;
        }
        return instance.getAppInstanceId();
    }
}
