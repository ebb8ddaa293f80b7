package com.dalrario.kwik.init.module;

import android.app.Application;

import com.dalrario.kwik.init.InitModule;
import com.dalrario.kwik.media.MediaScanner;

/**
 * Scans the storage for videos, images and music once the app has settled, so the pickers find
 * them in the scan cache.
 */
public final class FileScanInitModule extends InitModule {
  @Override
  public void onAppCreate(Application application) {
    super.onAppCreate(application);
    runAfterLongDelay(MediaScanner::scan);
  }
}
