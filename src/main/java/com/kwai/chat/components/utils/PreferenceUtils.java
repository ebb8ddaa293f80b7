package com.kwai.chat.components.utils;

import android.content.SharedPreferences;

import java.util.Map;

/**
 * SharedPreferences 的方法类
 */
public class PreferenceUtils {
    public static void clearPreference(SharedPreferences sp) {
        if (sp != null) {
            sp.edit().clear().apply();
        }
    }

    /**
     * The title, then one "key = value" line per entry.
     */
    public static String dumpPreference(SharedPreferences sp, String title) {
        StringBuilder builder = new StringBuilder(title == null ? "" : title);
        if (sp != null) {
            for (Map.Entry<String, ?> entry : sp.getAll().entrySet()) {
                builder.append('\n').append(entry.getKey()).append(" = ").append(entry.getValue());
            }
        }
        return builder.toString();
    }
}
