package com.dalrario.kwik.init.module;

import android.os.SystemClock;

import com.dalrario.kwik.init.InitModule;
import com.dalrario.kwik.log.analytics.AnalyticsEvents;

/**
 * Logs how long the app stayed in the foreground each time the user leaves it.
 */
public final class LeaveApplicationLogInitModule extends InitModule {
  private long foregroundAtMillis = SystemClock.elapsedRealtime();

  @Override
  public void onAppForeground() {
    super.onAppForeground();
    foregroundAtMillis = SystemClock.elapsedRealtime();
  }

  @Override
  public void onAppBackground() {
    super.onAppBackground();
    AnalyticsEvents.logAppStay(SystemClock.elapsedRealtime() - foregroundAtMillis);
  }
}
