package com.kwai.middleware.azeroth.utils;

import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

/**
 * Reads members of JSON sent from web pages. A member that is absent or null gives the default; a
 * string member is read as it is, any other value as its JSON text.
 */
public final class JsonHelper {

    public static final JsonParser Parser = new JsonParser();

    private JsonHelper() {
    }

    public static JsonElement getElement(JsonObject object, String key) {
        JsonElement element = object.get(key);
        return element == null ? JsonNull.INSTANCE : element;
    }

    public static String getString(JsonObject object, String key, String defaultValue) {
        JsonElement element = getElement(object, key);
        if (element.isJsonNull()) {
            return defaultValue;
        }
        return element.isJsonPrimitive() ? element.getAsString() : element.toString();
    }

    public static String getOptionalString(JsonObject object, String key, String defaultValue) {
        return getString(object, key, defaultValue);
    }

    public static long getLong(JsonObject object, String key, long defaultValue) {
        JsonElement element = getElement(object, key);
        try {
            return element.isJsonNull() ? defaultValue : element.getAsLong();
        } catch (RuntimeException e) {
            return defaultValue;
        }
    }

    public static boolean getOptionalBoolean(JsonObject object, String key, boolean defaultValue) {
        JsonElement element = getElement(object, key);
        try {
            return element.isJsonNull() ? defaultValue : element.getAsBoolean();
        } catch (RuntimeException e) {
            return defaultValue;
        }
    }
}
