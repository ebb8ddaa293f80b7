/*
 * Gives typed key-value access to one named preference file, with reads and writes going through
 * ProviderPreferences. The runtime class of the value on put, or of the default on get, picks the
 * storage type. String, Integer, Boolean, Float and Long use matching typed entries, and any other
 * object is kept as Gson JSON in a string entry.
 */
package com.kwai.video.kscamerakit.sharedpreferences;

import android.content.Context;

import com.google.gson.Gson;

public class PreferenceStore {
    private Context context;
    private String name;

    public PreferenceStore(Context context, String name) {
        this.context = context;
        this.name = name;
    }

    /**
     * A null value matches none of the instanceof tests and takes the Gson branch.
     */
    public <E> void put(String key, E value) {
        if (value instanceof String) {
            ProviderPreferences.putString(context, name, key, (String) value);
        } else if (value instanceof Integer) {
            ProviderPreferences.putInt(context, name, key, (Integer) value);
        } else if (value instanceof Boolean) {
            ProviderPreferences.putBoolean(context, name, key, (Boolean) value);
        } else if (value instanceof Float) {
            ProviderPreferences.putFloat(context, name, key, (Float) value);
        } else if (value instanceof Long) {
            ProviderPreferences.putLong(context, name, key, (Long) value);
        } else {
            ProviderPreferences.putString(context, name, key, new Gson().toJson(value));
        }
    }

    /**
     * The default decides the type read, so a key must be read with a default of the class it was
     * written with. An Integer stored under k is read with get(k, 0), not get(k, 0L).
     */
    public <E> E get(String key, E defaultValue) {
        if (defaultValue instanceof String) {
            return (E) ProviderPreferences.getStringWithDefault(context, name, key, (String) defaultValue);
        } else if (defaultValue instanceof Integer) {
            return (E) (Integer) ProviderPreferences.getIntWithDefault(context, name, key, (Integer) defaultValue);
        } else if (defaultValue instanceof Boolean) {
            return (E) (Boolean) ProviderPreferences.getBooleanWithDefault(context, name, key, (Boolean) defaultValue);
        } else if (defaultValue instanceof Float) {
            return (E) (Float) ProviderPreferences.getFloatWithDefault(context, name, key, (Float) defaultValue);
        } else if (defaultValue instanceof Long) {
            return (E) (Long) ProviderPreferences.getLongWithDefault(context, name, key, (Long) defaultValue);
        } else {
            // An absent key reads as the empty string before parsing. defaultValue must be
            // non-null here, because its class is the parse target.
            String value = ProviderPreferences.getString(context, name, key);
            return (E) new Gson().fromJson(value, defaultValue.getClass());
        }
    }

    public boolean contains(String key) {
        return ProviderPreferences.contains(context, name, key);
    }

    /**
     * Goes straight to the local SharedPreferences file of this name and commits, rather than
     * going through the provider.
     */
    public void clear() {
        SharedPreferencesHelper.edit(context, name).clear().commit();
    }
}
