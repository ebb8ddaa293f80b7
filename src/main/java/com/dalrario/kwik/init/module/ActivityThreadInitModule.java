/*
 * Calls ActivityCallback.init() synchronously during app create, on the calling thread, with no
 * pool or delay.
 */
package com.dalrario.kwik.init.module;

import android.app.Application;

import com.dalrario.kwik.app.activity.ActivityCallback;
import com.dalrario.kwik.init.InitModule;

public class ActivityThreadInitModule extends InitModule {

  @Override
  public void onAppCreate(Application application) {
    super.onAppCreate(application);
    ActivityCallback.init();
  }
}
