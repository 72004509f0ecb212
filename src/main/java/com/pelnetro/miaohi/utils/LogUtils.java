/*
 * Wrappers over android.util.Log with info and debug levels and an error level that includes the
 * throwable.
 */
package com.pelnetro.miaohi.utils;

import android.util.Log;

public class LogUtils {
    private static final String DEFAULT_TAG = "miaohi";

    public static void e(String tag, Throwable throwable) {
        // The message goes through String.valueOf, so a throwable with no message logs the text
        // "null".
        Log.e(tag, String.valueOf(throwable.getMessage()), throwable);
    }

    public static void i(String tag, String message) {
        Log.i(tag, message);
    }

    public static void debug(String tag, String message) {
        Log.d(tag, message);
    }

    /**
     * Debug level under the fixed "miaohi" tag.
     */
    public static void log(String message) {
        Log.d(DEFAULT_TAG, message);
    }
}
