/*
 * Exposes one SharedPreferences file, "kwik", through a ContentProvider whose URIs have a key
 * segment and a type segment, as buildUri makes them. query reads one value of the given type into
 * a one-column cursor named after the key. insert and update write ContentValues into the file,
 * and delete clears it. On every write path, PrefsSyncHelper.snapshotKeys gets the editor just
 * before apply.
 */
package com.dalrario.kwik.util;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.SharedPreferences;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import com.dalrario.kwik.app.Activities;
import com.dalrario.util.prefs.PreferenceManager;
import com.dalrario.util.prefs.PrefsSyncHelper;

import java.util.Map;

public class KwaiPreferenceProvider extends ContentProvider {
  /**
   * The same authority text is repeated in onCreate and getType; all three must stay equal for
   * URIs from buildUri to match.
   */
  private static final Uri AUTHORITY_URI = Uri.parse("content://KWAI_PROVIDER_AUTHORITY.com.kwai.global.video.social.kwaigo");

  private static final int URI_DEFAULT_PREFERENCE = 1 << 16;
  /**
   * Static, and set only in onCreate, so getPrefs returns null until the provider has been
   * created.
   */
  private static SharedPreferences prefs;
  private UriMatcher uriMatcher;

  public static final Uri buildUri(String key, String type) {
    return AUTHORITY_URI.buildUpon().appendPath(key).appendPath(type).build();
  }

  @Override
  public boolean onCreate() {
    uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
    // Each "*" matches one whole path segment, so only URIs with exactly key and type pass; any
    // other shape makes delete, insert and query throw.
    uriMatcher.addURI("KWAI_PROVIDER_AUTHORITY.com.kwai.global.video.social.kwaigo", "*/*", URI_DEFAULT_PREFERENCE);
    prefs = PreferenceManager.with(Activities.getAppContext()).getPreferences("kwik");
    return true;
  }

  public static SharedPreferences getPrefs() {
    return prefs;
  }

  @Override
  public int delete(Uri uri, String selection, String[] selectionArgs) {
    // The path key and selection are ignored; the whole file is cleared and 0 is returned whatever
    // was removed.
    if (uriMatcher.match(uri) != URI_DEFAULT_PREFERENCE) {
      throw new IllegalArgumentException("Unsupported uri " + uri);
    }
    SharedPreferences.Editor editor = prefs.edit().clear();
    PrefsSyncHelper.getInstance().snapshotKeys(editor);
    editor.apply();
    return 0;
  }

  @Override
  public String getType(Uri uri) {
    return "vnd.android.cursor.item/vnd.KWAI_PROVIDER_AUTHORITY.com.kwai.global.video.social.kwaigo.item";
  }

  @Override
  public Uri insert(Uri uri, ContentValues values) {
    if (uriMatcher.match(uri) != URI_DEFAULT_PREFERENCE) {
      throw new IllegalArgumentException("Unsupported uri " + uri);
    }
    // Keys come from values, not from the URI's key segment. A null value removes its key. Any
    // other type, such as Double, throws before apply, so nothing from this call is written.
    SharedPreferences.Editor editor = prefs.edit();
    for (Map.Entry<String, Object> entry : values.valueSet()) {
      Object value = entry.getValue();
      String key = entry.getKey();
      if (value == null) {
        editor.remove(key);
      } else if (value instanceof String) {
        editor.putString(key, (String) value);
      } else if (value instanceof Boolean) {
        editor.putBoolean(key, (Boolean) value);
      } else if (value instanceof Long) {
        editor.putLong(key, (Long) value);
      } else if (value instanceof Integer) {
        editor.putInt(key, (Integer) value);
      } else if (value instanceof Float) {
        editor.putFloat(key, (Float) value);
      } else {
        throw new IllegalArgumentException("Unsupported type " + uri);
      }
    }
    PrefsSyncHelper.getInstance().snapshotKeys(editor);
    editor.apply();
    // Returns null instead of an inserted-row URI.
    return null;
  }

  @Override
  public Cursor query(Uri uri, String[] projection, String selection,
                      String[] selectionArgs, String sortOrder) {
    if (uriMatcher.match(uri) != URI_DEFAULT_PREFERENCE) {
      throw new IllegalArgumentException("Unsupported uri " + uri);
    }
    String key = uri.getPathSegments().get(0);
    String type = uri.getPathSegments().get(1);

    MatrixCursor cursor = new MatrixCursor(new String[] { key });
    // A missing key gives a cursor with the column but no rows, even for type "contain", so
    // callers must treat zero rows as absent.
    if (!prefs.contains(key)) {
      return cursor;
    }
    MatrixCursor.RowBuilder builder = cursor.newRow();
    Object value;
    if ("string".equals(type)) {
      value = prefs.getString(key, null);
    } else if ("boolean".equals(type)) {
      // Booleans come back as 1 or 0 because the cursor holds them as ints.
      value = prefs.getBoolean(key, false) ? 1 : 0;
    } else if ("long".equals(type)) {
      value = prefs.getLong(key, 0);
    } else if ("integer".equals(type)) {
      value = prefs.getInt(key, 0);
    } else if ("float".equals(type)) {
      value = prefs.getFloat(key, 0);
    } else if ("contain".equals(type)) {
      value = prefs.contains(key) ? 1 : 0;
    } else {
      throw new IllegalArgumentException("Unsupported type " + uri);
    }
    builder.add(value);
    return cursor;
  }

  @Override
  public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
    // Selection is ignored, and the count is the number of values passed, not of values that
    // changed.
    insert(uri, values);
    return values.size();
  }
}
