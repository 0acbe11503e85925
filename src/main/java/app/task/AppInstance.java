package app.task;

/**
 * Stored info of one app install.
 */
public class AppInstance {
    /**
     * Null until assigned; readers of getAppInstanceId must allow for that.
     */
    public String appInstanceId;

    public String getAppInstanceId() {
        return appInstanceId;
    }
}
