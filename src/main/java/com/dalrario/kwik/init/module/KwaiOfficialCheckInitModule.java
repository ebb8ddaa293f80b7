package com.dalrario.kwik.init.module;

import android.annotation.SuppressLint;

import com.dalrario.kwik.app.Activities;
import com.dalrario.kwik.init.InitModule;
import com.dalrario.kwik.retrofit.GsonHolder;
import com.dalrario.kwik.retrofit.ServiceRegistry;

import io.reactivex.internal.functions.Functions;

import java.util.HashMap;
import java.util.Map;

/**
 * Checks whether this copy of the app came from the official store and reports the answer, with
 * the installer's package, to the system report endpoint.
 */
public class KwaiOfficialCheckInitModule extends InitModule {
  static final String OFFICIAL_INSTALLER = "com.android.vending";

  @Override
  public void onAppLaunch() {
    super.onAppLaunch();
    runWithWatchDog(KwaiOfficialCheckInitModule::check);
  }

  @SuppressLint("CheckResult")
  static void check() {
    String installer = Activities.getApplication().getPackageManager()
        .getInstallerPackageName(Activities.getApplication().getPackageName());
    Map<String, Object> result = new HashMap<>();
    result.put("installer", installer == null ? "" : installer);
    result.put("official", OFFICIAL_INSTALLER.equals(installer));
    ServiceRegistry.getApiService().reportSystem(GsonHolder.GSON.toJson(result))
        .subscribe(Functions.emptyConsumer(), Throwable::printStackTrace);
  }
}
