/*
 * Initializes BenchmarkManager synchronously at app create. The benchmark itself starts on the
 * shared pool 5 seconds after the first activity is created.
 */
package com.dalrario.kwik.init.module;

import android.app.Activity;
import android.app.Application;

import com.dalrario.kwik.init.InitModule;
import com.kwai.video.clipkit.benchmark.BenchmarkManager;

public class BenchmarkInitModule extends InitModule {

  @Override
  public void onAppCreate(Application application) {
    super.onAppCreate(application);
    BenchmarkManager.getInstance().init(application);
  }

  @Override
  public void onFirstActivityCreated(Activity activity) {
    super.onFirstActivityCreated(activity);
    runAfterShortDelay(BenchmarkInitModule::runBenchmark);
  }

  private static void runBenchmark() {
    BenchmarkManager.getInstance().startBenchmark();
  }
}
