package com.skobbler.ngx.util;

import android.util.Log;

/** Stand-in for the Skobbler SDK's logger: writes to the Android log once enabled. */
public class SKLogging {
    private static boolean enabled;

    public static void enableLogs(boolean enable) {
        enabled = enable;
    }

    public static void writeLog(String tag, String message, int level) {
        if (enabled) {
            Log.d(tag, message);
        }
    }
}
