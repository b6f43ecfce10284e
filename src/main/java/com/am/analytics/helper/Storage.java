package com.am.analytics.helper;

import android.content.Context;

/**
 * Values kept in SharedPreferences: the file argument names the preference file, the key the entry.
 */
public class Storage {

    public static String getString(Context c, String file, String key) {
        // A key that was never stored gives null.
        return c.getSharedPreferences(file, Context.MODE_PRIVATE).getString(key, null);
    }

    public static void putString(Context c, String file, String key, String value) {
        // commit() writes synchronously, so the value is on disk when this returns.
        c.getSharedPreferences(file, Context.MODE_PRIVATE).edit().putString(key, value).commit();
    }

    public static void putBoolean(Context c, String file, String key, boolean value) {
        c.getSharedPreferences(file, Context.MODE_PRIVATE).edit().putBoolean(key, value).commit();
    }

}
