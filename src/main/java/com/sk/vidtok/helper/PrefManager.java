package com.sk.vidtok.helper;

import android.content.Context;

import app.util.AppPrefs;

/**
 * The session preferences of AppPrefs under other method names; every call reads or writes
 * the same "file_pref" values.
 */
public class PrefManager {
    public AppPrefs prefs;

    /**
     * Each instance opens its own AppPrefs; instances share values through the preferences, not
     * through this object.
     */
    public PrefManager(Context context) {
        prefs = new AppPrefs(context);
    }

    public boolean isLoggedIn() {
        return prefs.isLogin();
    }

    public String getUserId() {
        return prefs.getUsersId();
    }

    public String getString(String key, String defaultValue) {
        return prefs.getStringByKey(key, defaultValue);
    }

    public void putString(String key, String value) {
        prefs.putStringByKey(key, value);
    }
}
