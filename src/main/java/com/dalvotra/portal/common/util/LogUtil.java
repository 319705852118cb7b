/*
 * Passes each debug, info and error line to the platform Log at the matching priority, with the
 * tag and the message unchanged.
 */
package com.dalvotra.portal.common.util;

import android.util.Log;

/**
 * Writes the app's log lines.
 */
public class LogUtil {

    public static void debug(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void info(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void error(String tag, String msg) {
        Log.e(tag, msg);
    }
}
