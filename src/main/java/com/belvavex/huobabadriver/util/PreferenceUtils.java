package com.belvavex.huobabadriver.util;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.belvavex.huobabadriver.MyApplication;

/**
 * Static access to the app's default SharedPreferences through MyApplication.getContext(), so it
 * works only after the Application has been created.
 */
public class PreferenceUtils {

    private static SharedPreferences sp() {
        return PreferenceManager.getDefaultSharedPreferences(MyApplication.getContext());
    }

    /**
     * Returns "" for a missing key. A value stored under another type is returned as its text.
     */
    public static String getString(String key) {
        // Reading through getAll avoids the ClassCastException that getString throws for a value
        // of another type.
        Object value = sp().getAll().get(key);
        return value == null ? "" : String.valueOf(value);
    }

    public static void putString(String key, String value) {
        // apply writes to disk in the background, but a read right after already sees the new
        // value.
        sp().edit().putString(key, value).apply();
    }

    public static int getInt(String key) {
        return getInt(key, 0);
    }

    /**
     * Some keys (for example "type" at logout) are written as a String and read back here, so a
     * stored String counts as its number, or as def when it holds no number (such as "").
     */
    public static int getInt(String key, int def) {
        Object value = sp().getAll().get(key);
        if (value instanceof Number) {
            // A stored float or long is truncated to int, e.g. 2.9f gives 2.
            return ((Number) value).intValue();
        }
        if (value instanceof String) {
            try {
                // Trimming lets " 2" count as 2.
                return Integer.parseInt(((String) value).trim());
            } catch (NumberFormatException e) {
                return def;
            }
        }
        return def;
    }

    public static void putInt(String key, int value) {
        sp().edit().putInt(key, value).apply();
    }

    /**
     * Returns false for a missing key or a value stored under another type.
     */
    public static boolean getBoolean(String key) {
        Object value = sp().getAll().get(key);
        // A stored String "true" still reads as false.
        return value instanceof Boolean && (Boolean) value;
    }

    public static void putBoolean(String key, boolean value) {
        sp().edit().putBoolean(key, value).apply();
    }
}
