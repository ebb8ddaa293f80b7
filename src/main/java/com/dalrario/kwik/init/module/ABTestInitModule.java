/*
 * Warms up ExperimentManager on the shared pool at app create and refetches its config on the pool
 * at launch. After login it refetches synchronously, on the calling thread.
 */
package com.dalrario.kwik.init.module;

import android.app.Application;

import com.dalrario.kwik.experiment.ExperimentManager;
import com.dalrario.kwik.init.InitModule;

public class ABTestInitModule extends InitModule {

  @Override
  public void onAppCreate(Application application) {
    super.onAppCreate(application);
    runWithWatchDog(ABTestInitModule::initExperiments);
  }

  private static void initExperiments() {
    // Only forces the singleton to be created; the returned instance is discarded.
    ExperimentManager.getInstance();
  }

  @Override
  public void onAppLaunch() {
    super.onAppLaunch();
    runWithWatchDog(ABTestInitModule::refreshExperiments);
  }

  private static void refreshExperiments() {
    ExperimentManager.getInstance().fetchConfig();
  }

  @Override
  public void onUserLogin() {
    super.onUserLogin();
    ExperimentManager.getInstance().fetchConfig();
  }
}
