/*
 * Startup hooks for text and sticker resources. On launch the icon tab list is loaded under a
 * watchdog. When the first activity of the main process is created, the bundled subtitle effect
 * archive is unpacked on the IO pool, and the text effect config is marked stale so the next load
 * fetches it again.
 */
package com.dalrario.kwik.sticker;

import android.app.Activity;
import android.content.Context;
import android.content.res.AssetManager;

import com.dalrario.kwik.AppDirectories;
import com.dalrario.kwik.CachedLoginInfo;
import com.dalrario.kwik.app.Activities;
import com.dalrario.kwik.app.activity.log.ErrorReporter;
import com.dalrario.kwik.init.InitModule;
import com.dalrario.kwik.sticker.icon.util.StickerFileCache;
import com.dalrario.kwik.sticker.icon.tab.IconTabLoader;
import com.dalrario.util.ProcessUtils;
import com.dalrario.util.ThreadPools;
import com.dalrario.util.ZipUtils;
import com.dalrario.util.io.FileUtils2;

import java.io.File;
import java.io.InputStream;

public class SubtitleEffectInit extends InitModule {
  @Override
  public void onAppLaunch() {
    super.onAppLaunch();
    runWithWatchDog(IconTabLoader::load);
  }

  @Override
  public void onFirstActivityCreated(Activity activity) {
    super.onFirstActivityCreated(activity);
    if (!ProcessUtils.isMainProcess()) {
      return;
    }

    ThreadPools.ioExecutor.submit(SubtitleEffectInit::extractSubtitleEffect);
    CachedLoginInfo.setTextEffectConfigUpdated(false);
  }

  /**
   * A marker file written only after a full unpack decides whether work is needed; if any step
   * throws, the marker stays missing and the next start wipes the directory and unpacks again.
   * Errors are reported and swallowed.
   */
  private static void extractSubtitleEffect() {
    try {
      String firstFlag = "1";
      File tmpFlagFile = new File(AppDirectories.getSubtitleEffectDir(), firstFlag);
      if (tmpFlagFile.exists() && tmpFlagFile.isFile()) {
        return;
      }

      FileUtils2.deleteRecursively(AppDirectories.getSubtitleEffectDir());

      Context context = Activities.getAppContext();
      AssetManager assets = context.getAssets();
      InputStream inputStream = assets.open("subtitle_effect.zip");
      File zipFile = new File(AppDirectories.getFilesDir(), "tmp_subtitle_effect.zip");
      FileUtils2.copyToFile(inputStream, zipFile);
      ZipUtils.unzip(zipFile, AppDirectories.getSubtitleEffectDir());
      FileUtils2.deleteRecursively(zipFile);
      FileUtils2.createFile(tmpFlagFile);

      StickerFileCache.getInstance().trimCache();
    } catch (Throwable t) {
      ErrorReporter.report(t);
    }
  }
}
