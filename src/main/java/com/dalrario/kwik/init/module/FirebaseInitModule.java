package com.dalrario.kwik.init.module;

import android.app.Application;

import com.dalrario.kwik.init.InitModule;
import com.dalrario.kwik.log.analytics.FirebaseAnalyticsTracker;

/**
 * Turns on the analytics tracker that AnalyticsEvents reports to.
 */
public final class FirebaseInitModule extends InitModule {
  @Override
  public void onAppCreate(Application application) {
    super.onAppCreate(application);
    FirebaseAnalyticsTracker.getInstance().init(application);
  }
}
