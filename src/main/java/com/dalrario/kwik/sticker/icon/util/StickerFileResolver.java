/*
 * Picks where a sticker image is loaded from: a cacheable sticker with a file in StickerFileCache
 * gets that file's URI; otherwise the parsed mImageUri is returned.
 */
package com.dalrario.kwik.sticker.icon.util;

import android.net.Uri;

import com.dalrario.kwik.sticker.icon.model.StickerInfo;

import java.io.File;

public final class StickerFileResolver {
  public StickerFileResolver() {
  }

  public static Uri resolveUri(StickerInfo sticker) {
    if (sticker.mCacheable) {
      // getCachedFile also refreshes the file's modification time, so resolving a sticker counts
      // as a use when the cache is trimmed.
      File cacheFile = StickerFileCache.getInstance().getCachedFile(sticker);
      return cacheFile.exists() ? Uri.fromFile(cacheFile) : Uri.parse(sticker.mImageUri);
    } else {
      return Uri.parse(sticker.mImageUri);
    }
  }
}
