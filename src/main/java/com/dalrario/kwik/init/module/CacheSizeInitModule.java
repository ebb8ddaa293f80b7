/*
 * Recomputes the app's cache size on each resume, on the shared pool, and stores it through
 * CachedLoginInfo. The size is the sum of the internal and external cache directories.
 */
package com.dalrario.kwik.init.module;

import com.dalrario.kwik.app.Activities;
import com.dalrario.kwik.CachedLoginInfo;
import com.dalrario.kwik.init.InitModule;
import com.dalrario.util.io.FileUtils2;

import java.io.File;

public class CacheSizeInitModule extends InitModule {

  /**
   * A directory whose size lookup throws an Exception adds 0 and the loop moves on; an Error such
   * as StackOverflowError is not an Exception, so it escapes to the caller.
   */
  static long sumFileSizes(File... files) {
    long total = 0L;
    for (File file : files) {
      try {
        total += FileUtils2.getSize(file);
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
    return total;
  }

  @Override
  public void onAppResume() {
    super.onAppResume();

    runWithWatchDog(new Runnable() {
      @Override
      public void run() {
        updateCacheSizeAsync();
      }
    });
  }

  private void updateCacheSizeAsync() {
    updateCacheSize();
  }

  private void updateCacheSize() {
    try {
      CachedLoginInfo.setCaculateCacheSize(
          sumFileSizes(Activities.getApplication().getCacheDir(),
              Activities.getApplication().getExternalCacheDir()));
    } catch (StackOverflowError e) {
      // Reached when computing the size overflows the stack: both cache dirs are cleared, any
      // failure is only printed, and the stored size is set to 0. Other throwables leave the
      // previously stored size in place.
      e.printStackTrace();
      for (File file : new File[] {
          Activities.getApplication().getCacheDir(),
          Activities.getApplication().getExternalCacheDir()}) {
        try {
          FileUtils2.clearDirectory(file);
        } catch (Exception ie) {
          ie.printStackTrace();
        }
      }
      CachedLoginInfo.setCaculateCacheSize(0L);
    } catch (Throwable actual) {
      actual.printStackTrace();
    }
  }
}
