package app.util;

/**
 * Base URL of the backend, ending in "/"; every request appends a "vidtok_*.php" name to it. It
 * is read once from the system property "vidtok.baseUrl", with a server on this machine as the
 * default. baseUrl and BASE_URL are the same value under the two names the callers use.
 */
public class ApiConfig {
    /**
     * Read once, when the class loads; setting the property later has no effect, and BASE_URL
     * keeps this first value.
     */
    public static String baseUrl = System.getProperty("vidtok.baseUrl", "http://localhost:8089/");
    public static String BASE_URL = baseUrl;
}
