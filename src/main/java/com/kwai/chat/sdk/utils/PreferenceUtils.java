package com.kwai.chat.sdk.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Values the messaging SDK keeps in its own preferences file.
 */
public class PreferenceUtils {

    private static final String DEFAULT_PREF_NAME = "kwai_im_sdk";

    public static SharedPreferences getSharedPreferences(Context context, String name, int mode) {
        return context.getSharedPreferences(name, mode);
    }

    private static SharedPreferences getDefault(Context context) {
        return getSharedPreferences(context, DEFAULT_PREF_NAME, Context.MODE_PRIVATE);
    }

    public static int getInt(Context context, String key, int defaultValue) {
        return getDefault(context).getInt(key, defaultValue);
    }

    public static void putInt(Context context, String key, int value) {
        getDefault(context).edit().putInt(key, value).apply();
    }

    public static String getString(Context context, String key, String defaultValue) {
        return getDefault(context).getString(key, defaultValue);
    }

    public static void putString(Context context, String key, String value) {
        getDefault(context).edit().putString(key, value).apply();
    }
}
