/*
 * Writes log lines at info, debug or error level. The tag may be any object, and the message is
 * formatted only when args are given.
 */
package com.yy.base.logger;

import android.util.Log;

/**
 * Logs through android.util.Log; a message with args is a format string.
 */
public class MLog {

    public static void info(Object tag, String msg, Object... args) {
        Log.i(tagOf(tag), format(msg, args));
    }

    public static void debug(Object tag, String msg, Object... args) {
        Log.d(tagOf(tag), format(msg, args));
    }

    public static void error(Object tag, String msg, Object... args) {
        Log.e(tagOf(tag), format(msg, args));
    }

    public static void error(Object tag, Throwable t) {
        Log.e(tagOf(tag), String.valueOf(t), t);
    }

    private static String tagOf(Object tag) {
        if (tag instanceof String) {
            return (String) tag;
        }
        // A tag that is not a String is named by its class, so passing this logs under the
        // caller's simple class name.
        return tag == null ? "null" : tag.getClass().getSimpleName();
    }

    private static String format(String msg, Object... args) {
        // With no args the message is used as it is, so a literal % is never parsed. A null
        // message prints as null.
        if (msg == null || args == null || args.length == 0) {
            return String.valueOf(msg);
        }
        return String.format(msg, args);
    }
}
