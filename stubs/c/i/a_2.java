// Stand-in for the Facebook sign-in service: c.i.a_2 is com.facebook.AccessToken. The account it
// stands for comes from the system property vidtok.facebook.account, "id|name|email" (email may
// be left out): see CallbackManager (e_2).
package c.i;

/**
 * The signed-in Facebook account. The current one lasts for the process.
 */
public final class a_2 {
    /**
     * The current token: set by CallbackManager when a login succeeds, cleared by LoginManager.
     */
    public static a_2 current;

    final String id;
    final String name;
    final String email;

    a_2(String id, String name, String email) {
        this.id = id;
        this.name = name;
        this.email = email;
    }

    /**
     * getCurrentAccessToken(): null when nobody is signed in.
     */
    public static a_2 r() {
        return current;
    }

    /**
     * The account the property vidtok.facebook.account names, or null when it is not set.
     */
    static a_2 fromSetting() {
        String setting = System.getProperty("vidtok.facebook.account", "");
        if (setting.isEmpty()) {
            return null;
        }
        String[] parts = setting.split("\\|", -1);
        return new a_2(parts[0], parts.length > 1 ? parts[1] : "", parts.length > 2 ? parts[2] : "");
    }
}
