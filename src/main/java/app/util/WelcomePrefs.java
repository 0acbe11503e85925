/*
 * Keeps a single first-launch flag in its own private preferences file "welcome", separate from
 * "file_pref".
 */
package app.util;

import android.content.Context;
import android.content.SharedPreferences;

public class WelcomePrefs {
    public SharedPreferences prefs;

    // shared pref mode
    public int mode = Context.MODE_PRIVATE;

    public Context context;
    public SharedPreferences.Editor editor;

    public WelcomePrefs(Context context) {
        this.context = context;
        prefs = this.context.getSharedPreferences("welcome", mode);
        editor = prefs.edit();
    }

    public void setFirstTimeLaunch(boolean isFirstTime) {
        editor.putBoolean("IsFirstTimeLaunch", isFirstTime);
        editor.commit();
    }

    public boolean isFirstTimeLaunch() {
        // Defaults to true, so a fresh install counts as a first launch until
        // setFirstTimeLaunch(false) commits.
        return prefs.getBoolean("IsFirstTimeLaunch", true);
    }

}
