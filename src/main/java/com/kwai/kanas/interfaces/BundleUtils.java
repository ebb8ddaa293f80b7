package com.kwai.kanas.interfaces;

import android.os.Bundle;

import org.json.JSONObject;

/**
 * Turns Bundle params into the JSON text the log events carry.
 */
public final class BundleUtils {

    private BundleUtils() {
    }

    /**
     * A null bundle gives null; each key keeps its value, nested bundles become nested objects.
     */
    public static String toJsonString(Bundle bundle) {
        return bundle == null ? null : toJson(bundle).toString();
    }

    private static JSONObject toJson(Bundle bundle) {
        JSONObject json = new JSONObject();
        for (String key : bundle.keySet()) {
            Object value = bundle.get(key);
            try {
                json.put(key, value instanceof Bundle ? toJson((Bundle) value) : JSONObject.wrap(value));
            } catch (Exception ignored) {
            }
        }
        return json;
    }
}
