package com.dalrario.kwik.di.locator;

import java.lang.reflect.Type;

/**
 * Static access to the preferences and JSON conversion that the application installs once, in
 * attachBaseContext, before any preference class is loaded.
 */
public final class JsonUtils {
    private static JsonUtilsCallback callback;

    private JsonUtils() {
    }

    public static void init(JsonUtilsCallback jsonUtilsCallback) {
        callback = jsonUtilsCallback;
    }

    public static Object getPreferences(String preferenceName) {
        return callback.getPreferences(preferenceName);
    }

    /**
     * Read again on every call, so a key built with it follows the current scope, e.g. the user.
     */
    public static String getKeyPrefix(String key) {
        return callback.getScopeId(key);
    }

    public static <D> D fromJson(String json, Type type) {
        return callback.fromJson(json, type);
    }

    public static String toJson(Object object) {
        return callback.toJson(object);
    }
}
