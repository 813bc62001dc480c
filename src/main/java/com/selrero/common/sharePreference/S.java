/*
 * Each method fetches the preferences again and touches a single key; puts use apply, so the new
 * value is readable at once while the disk write happens in the background.
 */
package com.selrero.common.sharePreference;

import android.content.Context;
import android.content.SharedPreferences;

import com.common.CommonModule;
import com.selrero.common.CommonDefine;

/**
 * The app's key-value store: one SharedPreferences file, CommonDefine.APP_PREF_FILE.
 * SharePreferenceUtil is the same store under its other name.
 */
public class S {

    private static SharedPreferences sp() {
        // Fetched on every call; Android caches the instance per file name, so all callers share
        // one object.
        return CommonModule.getApp().getSharedPreferences(CommonDefine.APP_PREF_FILE, Context.MODE_PRIVATE);
    }

    public static boolean getBoolean(String key) {
        // A key never written reads as false.
        return getBoolean(key, false);
    }

    public static boolean getBoolean(String key, boolean def) {
        return sp().getBoolean(key, def);
    }

    public static String getString(String key) {
        // A key never written reads as null.
        return getString(key, null);
    }

    public static String getString(String key, String def) {
        return sp().getString(key, def);
    }

    public static int getInt(String key, int def) {
        return sp().getInt(key, def);
    }

    public static void putBoolean(String key, boolean value) {
        // Each put is its own edit; several puts are separate writes.
        sp().edit().putBoolean(key, value).apply();
    }

    public static void putString(String key, String value) {
        sp().edit().putString(key, value).apply();
    }

    public static void putInt(String key, int value) {
        sp().edit().putInt(key, value).apply();
    }

    public static void putLong(String key, long value) {
        sp().edit().putLong(key, value).apply();
    }
}
