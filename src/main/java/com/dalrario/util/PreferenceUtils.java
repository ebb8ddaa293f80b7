package com.dalrario.util;

import android.content.SharedPreferences;

import com.dalrario.util.prefs.PreferenceManager;

/**
 * Small values kept under numeric keys in one preferences file of the app, read with the default
 * the caller gives when the key is absent.
 */
public final class PreferenceUtils {
    private static final String NAME = "preference_utils";

    private PreferenceUtils() {
    }

    private static SharedPreferences preferences() {
        return PreferenceManager.with(AppContext.getApplication()).getPreferences(NAME);
    }

    /**
     * The stored value, or defaultValue when nothing of that type is stored under the key.
     */
    @SuppressWarnings("unchecked")
    public static <T> T get(int key, T defaultValue) {
        Object value = preferences().getAll().get(String.valueOf(key));
        if (value == null || (defaultValue != null && !defaultValue.getClass().isInstance(value))) {
            return defaultValue;
        }
        return (T) value;
    }

    public static void remove(int key) {
        preferences().edit().remove(String.valueOf(key)).apply();
    }
}
