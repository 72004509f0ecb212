/*
 * Reads and writes strings in the private "miaohi" preferences file; init must be called before
 * get or put, as the field is null until then.
 */
package com.pelnetro.miaohi.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 本地设置
 */
public class PrefUtils {
    private static SharedPreferences preferences;

    public static void init(Context context) {
        preferences = context.getSharedPreferences("miaohi", Context.MODE_PRIVATE);
    }

    public static String getString(String key) {
        // Returns null when the key was never stored.
        return preferences.getString(key, null);
    }

    public static void putString(String key, String value) {
        // apply writes to disk in the background; later reads in this process already see the
        // value.
        preferences.edit().putString(key, value).apply();
    }
}
