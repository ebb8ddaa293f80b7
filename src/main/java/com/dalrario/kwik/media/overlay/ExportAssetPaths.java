/*
 * Returns file paths for watermark assets. Each asset is copied from the app's assets into the
 * watermark directory on first use, and the copy is reused afterwards. An experiment flag selects
 * the second style of the horizontal and vertical watermark videos.
 */
package com.dalrario.kwik.media.overlay;

import com.dalrario.kwik.AppDirectories;
import com.dalrario.kwik.app.Activities;
import com.dalrario.kwik.experiment.ExperimentFlags;
import com.dalrario.util.io.IoCloser;

import java.io.File;
import java.io.FileOutputStream;

public final class ExportAssetPaths {

  public static String getWatermarkPath(boolean horizontal) {
    String watermarkName = horizontal ? getHorizontalWatermarkName() : getVerticalWatermarkName();
    return copyAssetToCache(watermarkName);
  }

  private static String getHorizontalWatermarkName() {
    return ExperimentFlags.isWatermarkStyle4()
        ? "watermark_horizontal2.mp4"
        : "watermark_horizontal.mp4";
  }

  private static String getVerticalWatermarkName() {
    return ExperimentFlags.isWatermarkStyle4()
        ? "watermark_vertical2.mp4"
        : "watermark_vertical.mp4";
  }

  public static String getDynamicWatermarkPath() {
    return copyAssetToCache("watermark_dynamic.gif");
  }

  private static String copyAssetToCache(String assetName) {
    try {
      File file = new File(AppDirectories.getWatermarkDir(), assetName);
      // Copying happens only when the file is absent, so an existing file is returned as it is.
      if (!file.exists()) {
        try {
          IoCloser.copy(Activities.getInstance().getAssets().open(assetName), new FileOutputStream(file));
        } catch (Throwable copyError) {
          // A partial copy is removed, so the next call copies again instead of returning a
          // truncated file.
          file.delete();
          throw copyError;
        }
      }
      return file.getAbsolutePath();
    } catch (Throwable e) {
      // Any failure, including the rethrown copy error, is printed here, and the method returns
      // the fallback string instead of throwing.
      e.printStackTrace();
    }
    return "…";
  }
}
