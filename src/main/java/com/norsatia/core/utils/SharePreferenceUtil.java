/*
 * Each instance reads through to the default SharedPreferences, so separate instances share
 * whatever is stored there; every setter writes one key and commits before it returns.
 */
package com.norsatia.core.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * Reads and writes the app's default SharedPreferences, where the app also reads "session",
 * "city" and "city_code" directly.
 */
public class SharePreferenceUtil {

    private final SharedPreferences sp;

    private SharePreferenceUtil(Context context) {
        // The application context keeps the wrapper from holding an activity, and the default
        // preferences file is the same from any context.
        sp = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
    }

    public static SharePreferenceUtil getInstance(Context context) {
        // Builds a new wrapper on every call rather than caching one.
        return new SharePreferenceUtil(context);
    }

    public String getString(String key, String defValue) {
        // A value stored under the key with another type makes the getter throw
        // ClassCastException.
        return sp.getString(key, defValue);
    }

    public void setString(String key, String value) {
        sp.edit().putString(key, value).commit();
    }

    public boolean getBoolean(String key, boolean defValue) {
        return sp.getBoolean(key, defValue);
    }

    public void setBoolean(String key, boolean value) {
        sp.edit().putBoolean(key, value).commit();
    }

    public int getInt(String key, int defValue) {
        return sp.getInt(key, defValue);
    }

    public void setInt(String key, int value) {
        sp.edit().putInt(key, value).commit();
    }

    public long getLong(String key, long defValue) {
        return sp.getLong(key, defValue);
    }

    public void setLong(String key, long value) {
        sp.edit().putLong(key, value).commit();
    }
}
