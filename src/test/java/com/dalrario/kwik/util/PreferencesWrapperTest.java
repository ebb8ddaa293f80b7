package com.dalrario.kwik.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;

import com.dalrario.kwik.app.Activities;
import com.dalrario.util.prefs.PreferenceManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
@Config(application = Activities.class)
public class PreferencesWrapperTest {

  @After
  public void forgetThisApplicationsPreferences() {
    // The provider opened them through the process-wide manager; later tests run on another
    // application.
    ReflectionHelpers.setStaticField(PreferenceManager.class, "instance", null);
  }

  @Test
  public void readsAndWritesTheDefaultPreferencesThroughTheProvider() {
    Robolectric.setupContentProvider(KwaiPreferenceProvider.class,
        "KWAI_PROVIDER_AUTHORITY.com.kwai.global.video.social.kwaigo");
    SharedPreferences preferences = new PreferencesWrapper(RuntimeEnvironment.getApplication());

    preferences.edit().putString("country", "BR").putInt("startup", 3).putBoolean("autoPlay", true)
        .putLong("session", 42L).apply();
    assertEquals("BR", KwaiPreferenceProvider.getPrefs().getString("country", null));
    assertEquals("BR", preferences.getString("country", ""));
    assertEquals(3, preferences.getInt("startup", 0));
    assertTrue(preferences.getBoolean("autoPlay", false));
    assertEquals(42L, preferences.getLong("session", 0));

    preferences.edit().remove("country").apply();
    assertFalse(preferences.contains("country"));
    assertEquals("none", preferences.getString("country", "none"));
    assertTrue(preferences.contains("startup"));
  }
}
