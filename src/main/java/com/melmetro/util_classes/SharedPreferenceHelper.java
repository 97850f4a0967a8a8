/*
 * Reads and writes boolean flags in the default SharedPreferences. apply updates memory at once
 * and disk later, so a read right after a write sees the new value.
 */
package com.melmetro.util_classes;

import android.content.Context;
import android.preference.PreferenceManager;

public class SharedPreferenceHelper {

    public static boolean getSharedPreferenceBoolean(Context context, String key, boolean defValue) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(key, defValue);
    }

    public static void setSharedPreferenceBoolean(Context context, String key, boolean value) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean(key, value).apply();
    }
}
