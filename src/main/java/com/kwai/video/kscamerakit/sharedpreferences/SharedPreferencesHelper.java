/*
 * Static helpers over Context.getSharedPreferences in MODE_PRIVATE; each call opens the named file
 * afresh and performs one read or one write. Writes use commit, which stores synchronously.
 * Getters without a default fall back to null for strings, -1 for numbers and false for booleans.
 */
package com.kwai.video.kscamerakit.sharedpreferences;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPreferencesHelper {

    /**
     * Returns commit's result, so false means the value was not written to persistent storage.
     */
    public static boolean putString(Context context, String name, String key, String value) {
        SharedPreferences preferences = context.getSharedPreferences(name, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(key, value);
        boolean result = editor.commit();
        return result;
    }

    /**
     * The null default lets callers tell an absent key from a stored empty string.
     */
    public static String getString(Context context, String name, String key) {
        return getStringWithDefault(context, name, key, null);
    }

    public static String getStringWithDefault(Context context, String name, String key, String defValue) {
        SharedPreferences preferences = context.getSharedPreferences(name, Context.MODE_PRIVATE);
        return preferences.getString(key, defValue);
    }

    /**
     * A stored -1 and an absent key both read as -1; use contains or getIntWithDefault when -1 is
     * a real value. getLong and getFloat follow the same rule.
     */
    public static int getInt(Context context, String name, String key) {
        return getIntWithDefault(context, name, key, -1);
    }

    public static int getIntWithDefault(Context context, String name, String key, int defValue) {
        SharedPreferences preferences = context.getSharedPreferences(name, Context.MODE_PRIVATE);
        return preferences.getInt(key, defValue);
    }

    public static long getLong(Context context, String name, String key) {
        return getLongWithDefault(context, name, key, -1);
    }

    public static long getLongWithDefault(Context context, String name, String key, long defValue) {
        SharedPreferences preferences = context.getSharedPreferences(name, Context.MODE_PRIVATE);
        return preferences.getLong(key, defValue);
    }

    /**
     * Returns an editor with nothing applied; changes are stored only when the caller calls commit
     * or apply, as PreferenceStore.clear does.
     */
    public static SharedPreferences.Editor edit(Context context, String name) {
        SharedPreferences preferences = context.getSharedPreferences(name, Context.MODE_PRIVATE);
        return preferences.edit();
    }

    public static float getFloat(Context context, String name, String key) {
        return getFloatWithDefault(context, name, key, -1);
    }

    public static float getFloatWithDefault(Context context, String name, String key, float defValue) {
        SharedPreferences preferences = context.getSharedPreferences(name, Context.MODE_PRIVATE);
        return preferences.getFloat(key, defValue);
    }

    /**
     * An absent key and a stored false both read as false.
     */
    public static boolean getBoolean(Context context, String name, String key) {
        return getBooleanWithDefault(context, name, key, false);
    }

    public static boolean getBooleanWithDefault(Context context, String name, String key, boolean defValue) {
        SharedPreferences preferences = context.getSharedPreferences(name, Context.MODE_PRIVATE);
        return preferences.getBoolean(key, defValue);
    }

    public static boolean contains(Context context, String name, String key) {
        SharedPreferences preferences = context.getSharedPreferences(name, Context.MODE_PRIVATE);
        return preferences.contains(key);
    }

    /**
     * No commit happens when the key is absent.
     */
    public static void remove(Context context, String name, String key) {
        SharedPreferences preferences = context.getSharedPreferences(name, Context.MODE_PRIVATE);
        if (preferences.contains(key)) {
            preferences.edit().remove(key).commit();
        }
    }

    /**
     * Removes every key in the named file and commits at once.
     */
    public static void clear(Context context, String name) {
        SharedPreferences preferences = context.getSharedPreferences(name, Context.MODE_PRIVATE);
        preferences.edit().clear().commit();
    }
}
