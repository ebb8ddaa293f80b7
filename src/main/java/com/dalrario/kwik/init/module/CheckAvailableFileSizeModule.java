/*
 * After every activity is destroyed, checks free space under the app's base directory on the
 * shared pool. It shows the no_space error toast when less than 104857600 bytes are free, which is
 * 100 × 1024 × 1024 bytes, or 100 MiB.
 */
package com.dalrario.kwik.init.module;

import com.dalrario.kwik.AppDirectories;
import com.dalrario.kwik.R;
import com.dalrario.kwik.init.InitModule;
import com.dalrario.kwik.util.ToastUtil;
import com.dalrario.util.io.StorageStats;

public class CheckAvailableFileSizeModule extends InitModule {

  @Override
  public void onAllActivitiesDestroyed() {
    super.onAllActivitiesDestroyed();
    runWithWatchDog(CheckAvailableFileSizeModule::warnIfLowStorage);
  }

  private static void warnIfLowStorage() {
    if (StorageStats.getAvailableBytes2(AppDirectories.getBaseDir().getAbsolutePath())
        < 104857600L) {
      ToastUtil.error(R.string.no_space);
    }
  }
}
