/*
 * Initializes AppsFlyerAnalytics on the shared pool at app create and then logs the app-launch
 * event; both run in order on one pool thread, so the event is logged after init returns.
 */
package com.dalrario.kwik.init.module;

import android.app.Application;

import com.dalrario.kwik.init.InitModule;
import com.dalrario.kwik.log.analytics.AnalyticsEvents;
import com.dalrario.kwik.log.analytics.AppsFlyerAnalytics;

public class AppsFlyerInitModule extends InitModule {

  @Override
  public void onAppCreate(final Application application) {
    super.onAppCreate(application);

    runWithWatchDog(new Runnable() {
      @Override
      public void run() {
        initAppsFlyer(application);
      }
    });
  }

  private static void initAppsFlyer(Application application) {
    AppsFlyerAnalytics.getInstance().init(application);
    AnalyticsEvents.logAppLaunch();
  }
}
