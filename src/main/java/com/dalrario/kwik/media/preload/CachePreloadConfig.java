/*
 * Returns the native cache preload duration from the experiment config, using 2000 ms when the
 * configured value is 0.
 */
package com.dalrario.kwik.media.preload;

import com.dalrario.kwik.experiment.ExperimentManager;

public final class CachePreloadConfig {

  public static long getCachePreloadDurationMs() {
    long res = ExperimentManager.getInstance().getConfig().mNativeCachePreloadDurationMs;
    if (res == 0) {
      res = 2000;
    }
    return res;
  }
}
