/*
 * Reads the SIM country code in a watchdog-wrapped task at app creation and caches it in
 * CachedLoginInfo.
 */
package com.dalrario.kwik.init.module;

import android.app.Application;
import android.text.TextUtils;

import com.dalrario.kwik.CachedLoginInfo;
import com.dalrario.kwik.init.InitModule;
import com.dalrario.kwik.util.CountryCodeFetcher;

public class RefreshCountryIsoModule extends InitModule {
  @Override
  public void onAppCreate(final Application app) {
    super.onAppCreate(app);
    runWithWatchDog(this::refreshCountryTask);
  }

  private void refreshCountryTask() {
    refreshCountryIso();
  }

  void refreshCountryIso() {
    try {
      String iso = CountryCodeFetcher.getSimCountryIso();
      // A null or empty code leaves the cached value as it was. Exceptions are printed and
      // ignored.
      if (!TextUtils.isEmpty(iso)) {
        CachedLoginInfo.setCountryIso(iso);
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }
}
