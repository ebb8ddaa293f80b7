/*
 * Initializes CacheManager on the shared pool at app create, with the app's second cache directory
 * and the shared Gson instance. Because it runs on the pool, onAppCreate returns before
 * CacheManager.init completes.
 */
package com.dalrario.kwik.init.module;

import android.app.Application;

import com.dalrario.kwik.AppDirectories;
import com.dalrario.kwik.init.InitModule;
import com.dalrario.kwik.retrofit.GsonHolder;
import com.dalrario.util.cache.CacheManager;

public class CacheManagerInitModule extends InitModule {

  @Override
  public void onAppCreate(Application application) {
    super.onAppCreate(application);
    runWithWatchDog(new Runnable() {
      @Override
      public void run() {
        registerCacheManager();
      }
    });
  }

  private static void registerCacheManager() {
    CacheManager.init(new CacheManager.Config(AppDirectories.getCacheDir2(), GsonHolder.GSON));
  }

}
