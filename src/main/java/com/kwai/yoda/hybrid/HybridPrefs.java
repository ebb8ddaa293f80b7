/*
 * Stores strings and Gson-encoded objects and maps in one private SharedPreferences file. Writes
 * go through putString, which commits on an Async background task. Reads run synchronously on the
 * calling thread. The typed helpers encode or decode JSON through JsonUtil, and they catch
 * exceptions so callers get null, an empty map, or a skipped write instead.
 */
package com.kwai.yoda.hybrid;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.reflect.TypeToken;
import com.kwai.middleware.azeroth.async.Async;
import com.kwai.yoda.util.JsonUtil;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

class HybridPrefs {

    /**
     * Read only when the cached prefs are first created, so a change after the first access has no
     * effect.
     */
    static String prefsName = "yoda_hybrid_sp";

    private static SharedPreferences prefs;

    /**
     * Synchronized so concurrent first calls from the caller and background write tasks create a
     * single cached instance; the context only matters on that first call.
     */
    private static synchronized SharedPreferences getPrefs(Context context) {
        if (prefs == null) {
            prefs = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        }
        return prefs;
    }

    /**
     * The commit runs later on a background task, so a getString right after this call may still
     * return the old value.
     */
    public static void putString(Context context, final String key, final String value) {
        Async.submit(new Runnable() {
            @Override
            public void run() {
                SharedPreferences.Editor editor = getPrefs(context).edit();
                editor.putString(key, value);
                editor.commit();
            }
        });
    }

    public static String getString(Context context, String key) {
        // A missing key reads as an empty string, which getJson then passes to the JSON parser.
        return getPrefs(context).getString(key, "");
    }

    public static <T extends Serializable> void putJson(Context context, final String key, final T t) {
        try {
            // The cast to Object selects the private generic putJson, because Object does not
            // satisfy T extends Serializable; without it this call would resolve to itself.
            putJson(context, key, (Object) t);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static <T extends Serializable> T getObject(Context context, final String key, Class<T> type) {
        try {
            return getJson(context, key, type);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static <K extends Serializable, V extends Serializable> void putMap(Context context, final String key, final Map<K, V> map) {
        try {
            // Map is not Serializable, so this resolves to the private putJson rather than a
            // public overload.
            putJson(context, key, (Map<K, V>) map);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static <K extends Serializable, V extends Serializable> Map<K, V> getMap(Context context, String key, Class<K> keyType, Class<V> valueType) {
        try {
            // Builds the Map<K, V> type so Gson can restore typed keys and values. A null or
            // failed parse becomes an empty map, so callers never get null.
            Map<K, V> map = getJson(context, key, TypeToken.getParameterized(Map.class, keyType, valueType).getType());
            return map != null ? map : new HashMap<K, V>();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return new HashMap<>();
    }

    private static <T> void putJson(Context context, String key, T object) {
        // A null object writes nothing, so the key keeps whatever value it had before.
        if (object == null)
            return;
        String value = JsonUtil.toJson(object);
        putString(context, key, value);
    }

    private static <T> T getJson(Context context, String key, Type token) {
        final String strValue = getString(context, key);
        try {
            T obj = JsonUtil.fromJson(strValue, token);
            return obj;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
