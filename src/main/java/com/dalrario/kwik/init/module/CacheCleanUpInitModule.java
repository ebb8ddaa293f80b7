/*
 * Prunes cache folders and clears the downloader cache at three lifecycle points, all on the
 * shared pool: the files dir at app create, the image cache 5 seconds after launch, and
 * CacheDownloader each time the app goes to background. Pruning walks a folder tree recursively,
 * deleting regular files older than 24 hours and then any directory left empty.
 */
package com.dalrario.kwik.init.module;

import android.app.Application;
import android.util.Log;

import com.dalrario.kwik.AppDirectories;
import com.dalrario.kwik.init.InitModule;
import com.dalrario.kwik.player.CacheDownloader;
import com.dalrario.util.CollectionUtils;
import com.dalrario.util.io.FileUtils2;

import java.io.File;
import java.util.concurrent.TimeUnit;

public class CacheCleanUpInitModule extends InitModule {

  private static final long maxFileAgeMillis = TimeUnit.HOURS.toMillis(24);

  /**
   * Recurses before checking a directory, so a folder whose files all expired is removed in the
   * same pass; an empty directory is removed whatever its age. Example: 24 h is 86,400,000 ms, so
   * a file modified 25 h ago gives 90,000,000 > 86,400,000 and is deleted, while one modified 23 h
   * ago is kept.
   */
  static void cleanExpiredFiles(File path) {
    long now = System.currentTimeMillis();
    File[] files = path.listFiles();
    if (CollectionUtils.isEmpty(files)) {
      return;
    }
    for (File file : files) {
      if (file.isDirectory()) {
        cleanExpiredFiles(file);
        if (CollectionUtils.isEmpty(file.list())) {
          FileUtils2.delete(file);
          Log.i("CacheCleanUpInitModule", "cleanup dir: " + file.getAbsolutePath());
        }
        continue;
      }
      if (now - file.lastModified() > maxFileAgeMillis) {
        FileUtils2.delete(file);
        Log.i("CacheCleanUpInitModule", "cleanup file: " + file.getAbsolutePath());
      }
    }
  }

  @Override
  public void onAppCreate(Application app) {
    super.onAppCreate(app);

    runWithWatchDog(CacheCleanUpInitModule::cleanTempCache);
  }

  private static void cleanTempCache() {
    cleanExpiredFiles(AppDirectories.getFilesDir());
  }

  @Override
  public void onAppBackground() {
    super.onAppBackground();
    runWithWatchDog(CacheCleanUpInitModule::clearHistoryCache);
  }

  private static void clearHistoryCache() {
    CacheDownloader.clearCache();
  }

  @Override
  public void onAppLaunch() {
    super.onAppLaunch();

    runAfterShortDelay(new Runnable() {
      @Override
      public void run() {
        cleanLegacyCache();
      }
    });
  }

  private static void cleanLegacyCache() {
    cleanExpiredFiles(AppDirectories.getImageCacheDir());
  }

}
