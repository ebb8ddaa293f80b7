package com.dalrario.kwik.init.module;

import android.annotation.SuppressLint;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.dalrario.kwik.app.Activities;
import com.dalrario.kwik.init.InitModule;
import com.dalrario.kwik.retrofit.GsonHolder;
import com.dalrario.kwik.retrofit.ServiceRegistry;

import io.reactivex.internal.functions.Functions;

import java.util.HashMap;
import java.util.Map;

/**
 * Reports this app's version and install times to the system report endpoint, once the home
 * screen has loaded.
 */
public class CollectAppInfosModule extends InitModule {

  @Override
  public void onAppResume() {
    super.onAppResume();
    runWithWatchDog(CollectAppInfosModule::collect);
  }

  @SuppressLint("CheckResult")
  static void collect() {
    try {
      PackageManager pm = Activities.getApplication().getPackageManager();
      String packageName = Activities.getApplication().getPackageName();
      PackageInfo info = pm.getPackageInfo(packageName, 0);
      Map<String, Object> appInfo = new HashMap<>();
      appInfo.put("packageName", packageName);
      appInfo.put("versionName", info.versionName);
      appInfo.put("versionCode", info.versionCode);
      appInfo.put("firstInstallTime", info.firstInstallTime);
      appInfo.put("lastUpdateTime", info.lastUpdateTime);
      ServiceRegistry.getApiService().reportSystem(GsonHolder.GSON.toJson(appInfo))
          .subscribe(Functions.emptyConsumer(), Throwable::printStackTrace);
    } catch (PackageManager.NameNotFoundException e) {
      e.printStackTrace();
    }
  }
}
