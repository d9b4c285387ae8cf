/*
 * Reads and writes the private "walk" preferences file for the whole app.
 */
package com.selbetor.walk.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's settings. Every value is kept as a string, so a number stored with putStringPref
 * reads back with getIntPref under the same key.
 */
public class SharedPrefs {

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("walk", Context.MODE_PRIVATE);
    }

    public static String getStringPref(Context context, String key, String defaultValue) {
        return prefs(context).getString(key, defaultValue);
    }

    public static void putStringPref(Context context, String key, String value) {
        // apply writes to disk in the background; readers in this process see the value at once.
        prefs(context).edit().putString(key, value).apply();
    }

    public static int getIntPref(Context context, String key, int defaultValue) {
        // The default goes through the same parsing, so 10000 becomes "10000" and back; stored
        // text that is not a number throws NumberFormatException.
        return CalorieUtils.toInt(getStringPref(context, key, String.valueOf(defaultValue)));
    }

    public static void putIntPref(Context context, String key, int value) {
        putStringPref(context, key, String.valueOf(value));
    }
}
