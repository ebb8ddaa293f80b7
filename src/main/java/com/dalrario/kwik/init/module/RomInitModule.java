/*
 * Initialises RomUtils at app creation through runWithWatchDog rather than inline.
 */
package com.dalrario.kwik.init.module;

import android.app.Application;

import com.dalrario.kwik.init.InitModule;
import com.dalrario.util.RomUtils;

public final class RomInitModule extends InitModule {

  @Override
  public void onAppCreate(Application app) {
    super.onAppCreate(app);
    runWithWatchDog(RomInitModule::initRomCompat);
  }

  private static void initRomCompat() {
    RomUtils.init();
  }
}
