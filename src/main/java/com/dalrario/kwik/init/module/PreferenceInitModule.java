/*
 * At attach time, registers a JsonUtils callback that resolves named SharedPreferences, supplies a
 * scope id for user-scoped keys, and converts objects to and from JSON through the shared Gson
 * parser.
 */
package com.dalrario.kwik.init.module;

import android.content.Context;
import android.content.SharedPreferences;

import com.dalrario.kwik.app.Activities;
import com.dalrario.kwik.di.locator.JsonUtils;
import com.dalrario.kwik.di.locator.JsonUtilsCallback;
import com.dalrario.kwik.init.InitModule;
import com.dalrario.kwik.model.Me;
import com.dalrario.kwik.retrofit.GsonHolder;
import com.dalrario.kwik.util.PreferencesWrapper;
import com.dalrario.util.prefs.PreferenceManager;

import java.lang.reflect.Type;

public class PreferenceInitModule extends InitModule {

  @Override
  public void onAttachBaseContext(final Context context) {
    super.onAttachBaseContext(context);
    JsonUtils.init(new JsonUtilsCallback() {
      // Created on the first request and reused for every later lookup of the default name.
      private SharedPreferences defaultPreferences;

      public SharedPreferences resolvePreference(String name) {
        // Only the name "DefaultPreferenceHelper" maps to a PreferencesWrapper over the attach
        // context. Any other name is served by PreferenceManager for the application.
        if ("DefaultPreferenceHelper".equals(name)) {
          if (defaultPreferences == null) {
            defaultPreferences = new PreferencesWrapper(context);
          }
          return defaultPreferences;
        } else {
          return PreferenceManager.with(Activities.getApplication()).getPreferences(name);
        }
      }

      @Override
      public Object getPreferences(String preferenceName) {
        return resolvePreference(preferenceName);
      }

      @Override
      public String getScopeId(String key) {
        // The key "user" is scoped by the current user id; every other key gets no user scope.
        if ("user".equals(key)) {
          return Me.getInstance().getId();
        }
        return "";
      }

      @Override
      public <D> D fromJson(String result, Type type) {
        // Parse failures are printed and yield null, so callers must handle a null result.
        try {
          return GsonHolder.JsonDataParser.fromJson(result, type);
        } catch (Throwable e) {
          e.printStackTrace();
        }
        return null;
      }

      @Override
      public String toJson(Object result) {
        // A null object maps to null, while a serialisation failure yields an empty string
        // instead.
        if (result == null) {
          return null;
        }
        try {
          return GsonHolder.JsonDataParser.toJson(result);
        } catch (Throwable e) {
          e.printStackTrace();
        }
        return "";
      }
    });
  }
}
