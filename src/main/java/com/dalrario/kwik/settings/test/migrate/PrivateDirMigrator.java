/*
 * Copies the app's private data directory into a "test_migrate" folder under the app base
 * directory. The work runs on the I/O thread pool, and a toast is posted to the UI thread when it
 * finishes. migrate only queues doMigrate, so callers return at once.
 */
package com.dalrario.kwik.settings.test.migrate;

import android.os.Build;

import com.dalrario.kwik.AppDirectories;
import com.dalrario.kwik.app.Activities;
import com.dalrario.kwik.settings.R;
import com.dalrario.kwik.util.ToastUtil;
import com.dalrario.util.ThreadPools;
import com.dalrario.util.UiThreadUtils;
import com.dalrario.util.io.FileUtils;

import java.io.File;
import java.io.IOException;

public final class PrivateDirMigrator {
  public static void migrate() {
    ThreadPools.ioExecutor.submit(() -> {
      doMigrate();
    });
  }

  private static void doMigrate() {
    File dst = new File(AppDirectories.getBaseDir(), "test_migrate");
    try {
      // keeps the IOException catch below valid
      if (false) {
        throw (IOException) null;
      }
      // An existing target is emptied first, so files from an earlier run do not mix with the new
      // copy.
      if (!dst.exists()) {
        dst.mkdirs();
      } else {
        FileUtils.cleanDirectory(dst);
      }

      File sourceDir = getSourceDir();
      FileUtils.copyDirectory(sourceDir, dst);
      UiThreadUtils.runOnUiThread(() -> {
        showMigrateDone();
      });
    } catch (IOException e) {
      // A failure is only printed, and then no toast is shown.
      e.printStackTrace();
    }
  }

  private static void showMigrateDone() {
    ToastUtil.normal(R.string.ok);
  }

  private static File getSourceDir() {
    // getDataDir exists from API 24 on. Below that, the parent of the files directory is used as
    // the data directory.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
      return Activities.getAppContext().getDataDir();
    } else {
      return Activities.getAppContext().getFilesDir().getParentFile();
    }
  }
}
