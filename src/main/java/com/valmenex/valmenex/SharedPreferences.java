package com.valmenex.valmenex;

import android.content.Context;

/**
 * Keeps whether the app has run before; getApp_runFirst() is "FIRST" until setApp_runFirst stores
 * another value.
 */
public class SharedPreferences {

    private static final String PREFS_NAME = "APP_PREFERENCES";
    private static final String APP_RUN_FIRST = "app_runFirst";

    /**
     * This is fully qualified because this class hides Android's SharedPreferences by name.
     */
    private final android.content.SharedPreferences preferences;

    public SharedPreferences(Context context) {
        preferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public String getApp_runFirst() {
        return preferences.getString(APP_RUN_FIRST, "FIRST");
    }

    public void setApp_runFirst(String value) {
        // apply writes to disk in the background, but a read right after already sees the new
        // value.
        preferences.edit().putString(APP_RUN_FIRST, value).apply();
    }
}
