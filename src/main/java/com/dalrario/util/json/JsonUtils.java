package com.dalrario.util.json;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * Null-safe reads from a Gson JsonObject: a missing key, a JSON null or a value of another kind
 * gives the fallback instead of throwing. The get and opt forms are the same reads.
 */
public final class JsonUtils {
    private JsonUtils() {
    }

    public static boolean has(JsonObject object, String key) {
        return get(object, key) != null;
    }

    /** The value under the key, or null when it is missing or a JSON null. */
    public static JsonElement get(JsonObject object, String key) {
        JsonElement element = object == null ? null : object.get(key);
        return element == null || element.isJsonNull() ? null : element;
    }

    public static JsonElement getElement(JsonObject object, String key) {
        return get(object, key);
    }

    public static int optInt(JsonObject object, String key, int fallback) {
        JsonElement element = get(object, key);
        try {
            return element == null ? fallback : element.getAsInt();
        } catch (RuntimeException e) {
            return fallback;
        }
    }

    public static int getInt(JsonObject object, String key, int fallback) {
        return optInt(object, key, fallback);
    }

    public static long optLong(JsonObject object, String key, long fallback) {
        JsonElement element = get(object, key);
        try {
            return element == null ? fallback : element.getAsLong();
        } catch (RuntimeException e) {
            return fallback;
        }
    }

    public static long getLong(JsonObject object, String key, long fallback) {
        return optLong(object, key, fallback);
    }

    public static String optString(JsonObject object, String key, String fallback) {
        JsonElement element = get(object, key);
        return element != null && element.isJsonPrimitive() ? element.getAsString() : fallback;
    }

    public static String getString(JsonObject object, String key, String fallback) {
        return optString(object, key, fallback);
    }

    /** Numbers are true unless zero; strings are true for "1" or "true". */
    public static boolean optBoolean(JsonObject object, String key, boolean fallback) {
        JsonElement element = get(object, key);
        if (element == null || !element.isJsonPrimitive()) {
            return fallback;
        }
        if (element.getAsJsonPrimitive().isBoolean()) {
            return element.getAsBoolean();
        }
        if (element.getAsJsonPrimitive().isNumber()) {
            return element.getAsInt() != 0;
        }
        String value = element.getAsString();
        return "1".equals(value) || Boolean.parseBoolean(value);
    }

    public static boolean getBoolean(JsonObject object, String key, boolean fallback) {
        return optBoolean(object, key, fallback);
    }
}
