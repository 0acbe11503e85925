// Stand-in for the Facebook sign-in service: com.facebook.AccessToken. The account it stands for
// comes from the system property vidtok.facebook.account, "id|name|email" (email may be left out):
// see CallbackManager.
package com.facebook;

/**
 * The signed-in Facebook account. The current one lasts for the process.
 */
public final class AccessToken {
    /**
     * The current token: set by CallbackManager when a login succeeds, cleared by LoginManager.
     */
    public static AccessToken current;

    /**
     * Name and email live here only for GraphRequest; the real token holds neither.
     */
    final String id;
    final String name;
    final String email;

    AccessToken(String id, String name, String email) {
        this.id = id;
        this.name = name;
        this.email = email;
    }

    /**
     * Null when nobody is signed in.
     */
    public static AccessToken getCurrentAccessToken() {
        return current;
    }

    /**
     * The account the property vidtok.facebook.account names, or null when it is not set.
     */
    static AccessToken fromSetting() {
        String setting = System.getProperty("vidtok.facebook.account", "");
        if (setting.isEmpty()) {
            return null;
        }
        String[] parts = setting.split("\\|", -1);
        return new AccessToken(parts[0], parts.length > 1 ? parts[1] : "", parts.length > 2 ? parts[2] : "");
    }
}
