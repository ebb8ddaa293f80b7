/*
 * Asks the shared client to sync time in background during app creation, but only when a network
 * connection exists at that moment; otherwise no sync is requested here.
 */
package com.dalrario.kwik.init.module;

import android.app.Application;

import com.dalrario.kwik.init.InitModule;
import com.dalrario.kwik.retrofit.ServiceRegistry;
import com.dalrario.util.NetworkUtil;

public class SntpInitModule extends InitModule {

  @Override
  public void onAppCreate(final Application app) {
    super.onAppCreate(app);

    if (NetworkUtil.isNetworkConnected()) {
      ServiceRegistry.getKwikClient().syncInBackground();
    }
  }
}
