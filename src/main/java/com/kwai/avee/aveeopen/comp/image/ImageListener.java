package com.kwai.avee.aveeopen.comp.image;

import android.graphics.Bitmap;

/**
 * Receives a loaded bitmap with the paths it was requested for.
 */
public interface ImageListener {
  void onBitmapLoaded(Bitmap image, String sourcePath, String maskPath, String cachePath);
}
