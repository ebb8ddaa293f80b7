package com.dalrario.kwik.util;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;

import java.util.Map;
import java.util.Set;

/**
 * The default preferences as every process sees them: reads and writes go through
 * {@link KwaiPreferenceProvider}, which holds the one "kwik" preferences file of the main process.
 */
public class PreferencesWrapper implements SharedPreferences {
  private final ContentResolver resolver;

  public PreferencesWrapper(Context context) {
    this.resolver = context.getContentResolver();
  }

  /**
   * The stored value as the provider returns it, or null when the key is absent or the provider
   * cannot be reached.
   */
  private Cursor query(String key, String type) {
    try {
      Cursor cursor = resolver.query(KwaiPreferenceProvider.buildUri(key, type), null, null, null, null);
      if (cursor != null && cursor.moveToFirst()) {
        return cursor;
      }
      if (cursor != null) {
        cursor.close();
      }
    } catch (Throwable e) {
      e.printStackTrace();
    }
    return null;
  }

  @Override
  public String getString(String key, String defValue) {
    Cursor cursor = query(key, "string");
    if (cursor == null) {
      return defValue;
    }
    try {
      return cursor.getString(0);
    } finally {
      cursor.close();
    }
  }

  @Override
  public int getInt(String key, int defValue) {
    Cursor cursor = query(key, "integer");
    if (cursor == null) {
      return defValue;
    }
    try {
      return cursor.getInt(0);
    } finally {
      cursor.close();
    }
  }

  @Override
  public long getLong(String key, long defValue) {
    Cursor cursor = query(key, "long");
    if (cursor == null) {
      return defValue;
    }
    try {
      return cursor.getLong(0);
    } finally {
      cursor.close();
    }
  }

  @Override
  public float getFloat(String key, float defValue) {
    Cursor cursor = query(key, "float");
    if (cursor == null) {
      return defValue;
    }
    try {
      return cursor.getFloat(0);
    } finally {
      cursor.close();
    }
  }

  @Override
  public boolean getBoolean(String key, boolean defValue) {
    Cursor cursor = query(key, "boolean");
    if (cursor == null) {
      return defValue;
    }
    try {
      return cursor.getInt(0) == 1;
    } finally {
      cursor.close();
    }
  }

  @Override
  public boolean contains(String key) {
    Cursor cursor = query(key, "contain");
    if (cursor == null) {
      return false;
    }
    cursor.close();
    return true;
  }

  /**
   * The provider serves single keys only.
   */
  @Override
  public Map<String, ?> getAll() {
    throw new UnsupportedOperationException("getAll");
  }

  @Override
  public Set<String> getStringSet(String key, Set<String> defValues) {
    throw new UnsupportedOperationException("getStringSet");
  }

  @Override
  public Editor edit() {
    return new ProviderEditor();
  }

  @Override
  public void registerOnSharedPreferenceChangeListener(OnSharedPreferenceChangeListener listener) {
    throw new UnsupportedOperationException("registerOnSharedPreferenceChangeListener");
  }

  @Override
  public void unregisterOnSharedPreferenceChangeListener(OnSharedPreferenceChangeListener listener) {
    throw new UnsupportedOperationException("unregisterOnSharedPreferenceChangeListener");
  }

  /**
   * Collects the changes and sends them to the provider in one insert; a null value removes its
   * key, and clear() is sent first.
   */
  private class ProviderEditor implements Editor {
    private final ContentValues values = new ContentValues();
    private boolean clear;

    @Override
    public Editor putString(String key, String value) {
      values.put(key, value);
      return this;
    }

    @Override
    public Editor putStringSet(String key, Set<String> values) {
      throw new UnsupportedOperationException("putStringSet");
    }

    @Override
    public Editor putInt(String key, int value) {
      values.put(key, value);
      return this;
    }

    @Override
    public Editor putLong(String key, long value) {
      values.put(key, value);
      return this;
    }

    @Override
    public Editor putFloat(String key, float value) {
      values.put(key, value);
      return this;
    }

    @Override
    public Editor putBoolean(String key, boolean value) {
      values.put(key, value);
      return this;
    }

    @Override
    public Editor remove(String key) {
      values.putNull(key);
      return this;
    }

    @Override
    public Editor clear() {
      clear = true;
      return this;
    }

    @Override
    public boolean commit() {
      try {
        // The provider takes the key and type from the URI's path, so any key serves for a batch.
        Uri uri = KwaiPreferenceProvider.buildUri("key", "type");
        if (clear) {
          resolver.delete(uri, null, null);
        }
        if (values.size() > 0) {
          resolver.insert(uri, values);
        }
        return true;
      } catch (Throwable e) {
        e.printStackTrace();
        return false;
      }
    }

    @Override
    public void apply() {
      commit();
    }
  }
}
