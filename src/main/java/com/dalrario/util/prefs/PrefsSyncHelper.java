package com.dalrario.util.prefs;

import android.content.SharedPreferences;
import android.util.Log;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Map;
import java.util.Vector;

public class PrefsSyncHelper {

  private static int maxEntries = 200;
  private static volatile PrefsSyncHelper instance = null;
  private Hashtable<Integer, Object> valuesCache = new Hashtable<Integer,
      Object>();
  private Hashtable<Integer, ArrayList<String>> keysCache =
      new Hashtable<Integer, ArrayList<String>>();
  private Vector<Object> pendingEditors = new Vector<Object>();
  private Field mapField;
  private boolean hooked = false;
  private boolean disabled = true;

  public static PrefsSyncHelper getInstance() {
    if (null == instance) {
      synchronized (PrefsSyncHelper.class) {
        if (null == instance) {
          instance = new PrefsSyncHelper();
        }
      }
    }
    return instance;
  }

  @SuppressWarnings("unchecked")
  public void snapshotKeys(final SharedPreferences.Editor editor) {
    // Every failure below also sets this flag, which stops all later snapshots.
    if (disabled) {
      return;
    }

    try {
      if (this.mapField == null) {
        // The editor's first declared field of type Map is taken as its pending-changes map and
        // reused for every later editor.
        Field[] fields = editor.getClass().getDeclaredFields();
        if (fields != null) {
          for (Field field : fields) {
            if (field.getType() == Map.class) {
              this.mapField = field;
              this.mapField.setAccessible(true);
              break;
            }
          }
        }

        if (this.mapField == null) {
          disabled = true;
          return;
        }

      }
      Map<String, Object> map = (Map<String, Object>) this.mapField.get(editor);
      // An editor with no pending entries leaves the cache unchanged.
      if ((map == null) || (map.isEmpty())) {
        return;
      }
      ArrayList<String> keys = new ArrayList<String>(map.keySet());
      // Keys are copied into a new list under the editor's hash code; a later snapshot of the same
      // editor replaces the earlier one.
      this.keysCache.put(editor.hashCode(), keys);
    } catch (Throwable t) {
      Log.e("jdoe", Log.getStackTraceString(t));
      disabled = true;
    }
  }
}
