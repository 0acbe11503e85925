package app.task;

/**
 * Names the app whose info is asked for; the tasks only pass it on to the provider.
 */
public class AppInfoRequest {
}
