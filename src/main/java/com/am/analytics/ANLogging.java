/*
 * Writes exceptions with their stack traces at error level, and plain messages at debug level,
 * under one tag.
 */
package com.am.analytics;

import android.util.Log;

public class ANLogging {

    private static final String TAG = "ANLogging";

    public static void err(Exception e) {
        Log.e(TAG, e.toString(), e);
    }

    public static void debug(String message) {
        Log.d(TAG, message);
    }

}
