/*
 * Static facts read from anywhere in the app. sChannelOpenVideo starts true; the others start
 * false, 0, null or empty until set.
 */
package com.yy.base.env;

import android.content.Context;

/**
 * Process-wide facts the app sets at start-up.
 */
public class RuntimeContext {
    /**
     * It is null until set, and SettingFlags and FileStorageUtils use it without checking.
     */
    public static Context sApplicationContext;
    public static boolean sIsDebuggable;
    /**
     * 1 marks a low-end phone.
     */
    public static int sPhoneType;
    public static boolean sIsLocalBuild;
    public static boolean sChannelOpenVideo = true;
    public static String sChannelPluginId = "";

    public static boolean isLocalBuild() {
        return sIsLocalBuild;
    }

    public static boolean isChannelOpenVideo() {
        return sChannelOpenVideo;
    }

    public static String getChannelPluginId() {
        return sChannelPluginId;
    }
}
