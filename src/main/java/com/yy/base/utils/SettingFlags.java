/*
 * Reads int switches from the private setting_flags preferences file.
 * RuntimeContext.sApplicationContext must already be set.
 */
package com.yy.base.utils;

import android.content.Context;

import com.yy.base.env.RuntimeContext;

/**
 * Switches kept in the app's preferences.
 */
public class SettingFlags {
    public static final String PREFS = "setting_flags";

    public static int getIntValue(String key, int defaultValue) {
        return RuntimeContext.sApplicationContext.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getInt(key, defaultValue);
    }
}
