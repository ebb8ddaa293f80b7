package com.dalrario.kwik.init.module;

import android.annotation.SuppressLint;

import com.dalrario.kwik.init.InitModule;
import com.dalrario.kwik.retrofit.ServiceRegistry;

import io.reactivex.internal.functions.Functions;

/**
 * Tells the server, through the clock endpoint, each time the app becomes visible or hidden.
 */
public class HeartbeatInitModule extends InitModule {

  @Override
  public void onAppForeground() {
    super.onAppForeground();
    runWithWatchDog(() -> reportClock(true));
  }

  @Override
  public void onAppBackground() {
    super.onAppBackground();
    runWithWatchDog(() -> reportClock(false));
  }

  @SuppressLint("CheckResult")
  static void reportClock(boolean visible) {
    ServiceRegistry.getApiService().reportClock(visible ? "1" : "0", "1")
        .subscribe(Functions.emptyConsumer(), Throwable::printStackTrace);
  }
}
