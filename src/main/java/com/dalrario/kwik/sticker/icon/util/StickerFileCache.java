/*
 * Keeps one shared directory of sticker images copied from the image loader's cache, each named by
 * the MD5 of the sticker id plus a gif or png extension. Lookups refresh a file's modification
 * time, and trimCache sorts by that time, newest first, and deletes every file past the first 100.
 * It therefore acts as a least-recently-used store that holds at most 100 files right after a
 * trim. The directory is created when the lazily built singleton is first used.
 */
package com.dalrario.kwik.sticker.icon.util;

import android.net.Uri;

import com.dalrario.kwik.AppDirectories;
import com.dalrario.kwik.image.loader.ImageConverter;
import com.dalrario.kwik.sticker.icon.model.StickerInfo;
import com.dalrario.util.CollectionUtils;
import com.dalrario.util.HashUtils;
import com.dalrario.util.io.FileUtils2;

import java.io.File;
import java.util.Arrays;

public final class StickerFileCache {
  private File cacheDir;

  public static StickerFileCache getInstance() {
    return StickerFileCache.InstanceHolder.instance;
  }

  private StickerFileCache() {
    this.cacheDir = new File(AppDirectories.getStickerDir(), "cache");
    if (!this.cacheDir.exists()) {
      this.cacheDir.mkdirs();
    }

  }

  public File getCachedFile(StickerInfo sticker) {
    File file = new File(this.cacheDir, this.stickerFileName(sticker));
    if (file.exists()) {
      // Touching the time on a hit keeps recently used stickers out of the trim. The File is
      // returned even when absent, so callers must check exists().
      file.setLastModified(System.currentTimeMillis());
    }

    return file;
  }

  /**
   * Looks up a file by id and an explicit extension, using the same naming as the StickerInfo
   * lookup.
   */
  public File getCachedFile(String id, String format) {
    File file = new File(this.cacheDir, this.buildFileName(id, format));
    if (file.exists()) {
      file.setLastModified(System.currentTimeMillis());
    }

    return file;
  }

  public void cacheImage(StickerInfo sticker) {
    File cacheFile = new File(this.cacheDir, this.stickerFileName(sticker));
    if (cacheFile.exists()) {
      return;
    }

    // Copies only when the image loader already holds a cached file for mImageUri; otherwise
    // nothing is stored.
    File imageFile = ImageConverter.getCacheFile(Uri.parse(sticker.mImageUri));
    if (imageFile != null && imageFile.exists()) {
      boolean success = FileUtils2.copyFile(imageFile, cacheFile);
      if (success) {
        cacheFile.setLastModified(System.currentTimeMillis());
      } else {
        // Deleting after a failed copy keeps a partial file from being treated as cached by later
        // lookups.
        FileUtils2.deleteFile(cacheFile);
      }
    }
  }

  public void trimCache() {
    File[] files = this.cacheDir.listFiles();
    // Below 100 files nothing happens; with 130 files, the 30 least recently used are deleted.
    if (!CollectionUtils.isEmpty(files) && files.length >= 100) {
      Arrays.sort(files, StickerFileCache::compareByModified);

      for(int i = 100; i < files.length; ++i) {
        FileUtils2.deleteFile(files[i]);
      }
    }

  }

  private static int compareByModified(File left, File right) {
    // The arguments are reversed so newer times sort first.
    return Long.compare(right.lastModified(), left.lastModified());
  }

  private String stickerFileName(StickerInfo sticker) {
    // Type 2 stickers are stored as gif and every other type as png.
    String ext = sticker.mType == 2 ? "gif" : "png";
    return this.buildFileName(sticker.mId, ext);
  }

  private String buildFileName(String id, String ext) {
    String name = HashUtils.md5(id);
    return name + "." + ext;
  }

  /**
   * Helper class that creates the initialization on demand.
   */
  private static class InstanceHolder {
    /**
     * JVM class initialization builds this once, on the first getInstance call, and is
     * thread-safe.
     */
    private static final StickerFileCache instance = new StickerFileCache();
  }
}
