/*
 * Shows a settings screen whose values live in the "test_config" shared-preferences file. Each
 * text field shows its saved value as its summary, and the summary is updated whenever the field
 * is edited. Two switches trigger side effects. The proxy switch writes its new value into
 * ConfigFlags. The directory switch starts a copy of the app's data directory when it is turned
 * on.
 */
package com.dalrario.kwik.settings.test;

import android.os.Bundle;
import android.preference.EditTextPreference;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.preference.PreferenceGroup;
import android.preference.SwitchPreference;
import android.text.TextUtils;

import com.dalrario.kwik.config.flags.ConfigFlags;
import com.dalrario.kwik.settings.R;
import com.dalrario.kwik.settings.test.migrate.PrivateDirMigrator;

import java.util.Objects;

public class TestConfigFragment extends PreferenceFragment implements Preference.OnPreferenceChangeListener {
  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    // This must run before addPreferencesFromResource, so that the inflated preferences read from
    // and write to "test_config" instead of the default file.
    getPreferenceManager().setSharedPreferencesName("test_config");
    addPreferencesFromResource(R.xml.preference_test_config);
    initPreferenceSummaries(getPreferenceScreen());

    getPreferenceScreen().findPreference("force_video_use_system_proxy").setOnPreferenceChangeListener((preference, newValue) -> {
      return onSystemProxyChanged(preference, newValue);
    });

    SwitchPreference dir = (SwitchPreference) getPreferenceScreen().findPreference("private_directory_migrate");
    // The switch is unchecked each time the screen is created, so turning it on is always a fresh
    // request, and that change reaches the listener that starts a migration.
    dir.setChecked(false);
    dir.setOnPreferenceChangeListener((preference, newValue) -> {
      return onPrivateDirChanged(preference, newValue);
    });
  }

  private static boolean onSystemProxyChanged(Preference preference, Object newValue) {
    // Objects.equals keeps this from throwing on odd values: anything other than Boolean true,
    // including null, sets the flag to false.
    ConfigFlags.setForceVideoUseSystemProxy(Objects.equals(newValue, true));
    return true;
  }

  private static boolean onPrivateDirChanged(Preference preference, Object newValue) {
    // Only turning the switch on starts a migration; turning it off only stores the value, because
    // the method returns true either way.
    if ((boolean)newValue) {
      PrivateDirMigrator.migrate();
    }
    return true;
  }

  @Override
  public boolean onPreferenceChange(Preference preference, Object newValue) {
    // Returning true accepts the edit, so the summary always matches the saved text.
    preference.setSummary(newValue.toString());
    return true;
  }

  /**
   * Walks the preference tree depth-first and recurses into nested groups. Only EditTextPreference
   * leaves get this fragment as their listener. An empty saved text keeps the summary from the
   * XML: "" leaves it unchanged, while "8080" shows "8080".
   */
  private void initPreferenceSummaries(PreferenceGroup preferenceGroup) {
    for (int i = 0, count = preferenceGroup.getPreferenceCount(); i < count; i++) {
      Preference p = preferenceGroup.getPreference(i);
      if (p instanceof PreferenceGroup) {
        initPreferenceSummaries((PreferenceGroup) p);
      } else if (p instanceof EditTextPreference) {
        p.setOnPreferenceChangeListener(this);
        EditTextPreference editTextPref = (EditTextPreference) p;
        if (!TextUtils.isEmpty(editTextPref.getText())) {
          p.setSummary(editTextPref.getText());
        }
      }
    }
  }
}
