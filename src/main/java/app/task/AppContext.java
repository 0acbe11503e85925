package app.task;

import java.util.HashMap;
import java.util.Map;

/**
 * A store of values by key, and the identity whose key ResultWaiter reads from it.
 */
public class AppContext {
    /**
     * Public and mutable. getStore returns this same map, so writes through either are shared.
     */
    public Map<String, Object> store = new HashMap<>();
    /**
     * Null until assigned, and getIdentity then returns null.
     */
    public Identity identity;

    public Map<String, Object> getStore() {
        return store;
    }

    public Identity getIdentity() {
        return identity;
    }

    public static class Identity {
        public String key;

        public String getKey() {
            return key;
        }
    }
}
