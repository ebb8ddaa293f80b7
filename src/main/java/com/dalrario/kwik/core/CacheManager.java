/*
 * Keeps one disk-backed LRU cache in the app cache directory, with a size limit of free space plus
 * what is already cached, clamped to between 20 MB and 80 MB. put stores an object's Gson JSON
 * inside an envelope that carries an expiry time, get reads it back and drops expired entries, and
 * getFile returns the on-disk file for a key. remove, flush and getFile first call ensureCache,
 * which reopens the cache when it is missing or the cache directory path has changed. trimCache
 * recomputes the limit and can evict everything, and a background task deletes directory files the
 * cache does not track.
 */
package com.dalrario.kwik.core;

import android.os.SystemClock;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.dalrario.kwik.AppDirectories;
import com.dalrario.kwik.R;
import com.dalrario.kwik.json.JsonUtils;
import com.dalrario.kwik.log.LegacyLog;
import com.dalrario.kwik.util.ToastUtil;
import com.dalrario.util.CollectionUtils;
import com.dalrario.util.ResourceTask;
import com.dalrario.util.StorageUtils;
import com.dalrario.util.ThreadPools;
import com.dalrario.util.cache.DiskLruCache;
import com.dalrario.util.cache.DiskLruCache.Snapshot;
import com.dalrario.util.io.StorageStats;
import com.dalrario.util.io.FileUtils;
import com.dalrario.util.io.IoCloser;

import java.io.File;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.lang.reflect.Type;
import java.nio.charset.StandardCharsets;

/**
 * 文件缓存管理类。
 */
public final class CacheManager {
  /**
   * Eager singleton: initCache runs when the class loads, and diskCache stays null if storage is
   * not mounted then.
   */
  private static final CacheManager instance = new CacheManager();
  private static final long DEFAULT_CACHE_SIZE = 80 * 1024 * 1024L;
  private static final long MIN_CACHE_SIZE = 20 * 1024 * 1024L;
  private DiskLruCache diskCache;
  /**
   * Static elapsedRealtime stamp in milliseconds, shared by all trimCache calls, so the low-space
   * toast appears at most once a minute.
   */
  private static long lastToastTime = 0;

  private CacheManager() {
    initCache();
  }

  public static CacheManager getInstance() {
    return instance;
  }

  /**
   * Closes any open cache before reopening. Returns false when storage is unmounted or opening
   * fails; in both cases diskCache is null if a previous cache was closed here.
   */
  private synchronized boolean initCache() {
    if (!StorageUtils.isMounted()) {
      return false;
    }
    if (diskCache != null) {
      try {
        diskCache.close();
      } catch (Throwable e) {
        e.printStackTrace();
      }
      diskCache = null;
    }
    // Example: 10 MB free and 5 MB cached gives min(15, 80) = 15, raised to the 20 MB minimum, and
    // the toast fires because 15 < 20; with 200 MB free the limit is 80 MB.
    long cachedFilesSize = 0, availableSpace = 0;
    try {
      File cacheDir = AppDirectories.getCacheDir2();
      availableSpace = StorageStats.getAvailableBytes2(cacheDir.getAbsolutePath());
      cachedFilesSize = FileUtils.getDirectorySize(cacheDir);
      // 缓存上限取（可用空间+已缓存大小）与默认值中的较小者，但不低于最小值
      long realLimit = Math.max(Math.min(availableSpace + cachedFilesSize, DEFAULT_CACHE_SIZE),
          MIN_CACHE_SIZE);
      if (availableSpace + cachedFilesSize < MIN_CACHE_SIZE) {
        ToastUtil.error(R.string.disk_free_space_limit);
      }

      diskCache = DiskLruCache.open(cacheDir, realLimit);

      // 目录中的文件多于LRU缓存记录的大小时，在后台清理多余文件
      if (diskCache.size() < cachedFilesSize) {
        ThreadPools.BACKGROUND.submit(new CacheCleanTask(diskCache));
      }
      return true;
    } catch (Throwable e) {
      e.printStackTrace();
      LegacyLog.logErrorWithArgs("CacheManagerInitFail", e,
          "availableSpace:" + availableSpace,
          "cachedFilesSize:" + cachedFilesSize);
      return false;
    }
  }

  /**
   * expireDate is an absolute epoch-millisecond time, and any value of 0 or less never expires in
   * get. Any exception is printed and the write is dropped without a commit, so callers get no
   * failure signal.
   */
  public final void put(String key, Object obj, Type objectType, long expireDate) {
    try {
      DiskLruCache.Editor edit = diskCache.edit(key);
      String objectJson = JsonUtils.GSON.toJson(obj, objectType);
      CacheEntry entry = new CacheEntry(objectJson, expireDate);
      String entryJson = JsonUtils.GSON.toJson(entry, CacheEntry.class);
      OutputStreamWriter out = null;
      try {
        // The writer is closed before commit so the whole UTF-8 text reaches the entry's stream 0
        // first.
        out = new OutputStreamWriter(edit.newOutputStream(0), StandardCharsets.UTF_8);
        out.write(entryJson);
      } finally {
        IoCloser.closeQuietly(out);
      }
      edit.commit();
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Returns null for a missing key, empty text, an expired entry or any read or parse error.
   * Example: expireDate 1000 with current time 2000 returns null.
   */
  public final <T> T get(String key, Type returnType) {
    try {
      Snapshot value = diskCache.get(key);
      if (value == null) {
        return null;
      }
      String entryJson = DiskLruCache.readString(value.inputStreams[0]);
      if (TextUtils.isEmpty(entryJson)) {
        return null;
      }
      CacheEntry entry = JsonUtils.GSON.fromJson(entryJson, CacheEntry.class);
      if (entry.expireDate > 0 && System.currentTimeMillis() > entry.expireDate) {
        return null;
      }
      return JsonUtils.GSON.fromJson(entry.json, returnType);
    } catch (Exception e) {
      e.printStackTrace();
      return null;
    }
  }

  /**
   * Only presence is checked, so the snapshot is closed at once; expiry is not checked, so an
   * expired entry still counts as present.
   */
  public final boolean contains(String key) {
    try {
      Snapshot entry = diskCache.get(key);
      if (entry != null) {
        entry.close();
        return true;
      } else {
        return false;
      }
    } catch (Exception e) {
      e.printStackTrace();
      return false;
    }
  }

  /**
   * True when no cache is open or its directory path differs from the current cache directory.
   */
  private synchronized boolean isDirectoryChanged() {
    return diskCache == null || !diskCache.directory.getAbsolutePath()
        .equals(AppDirectories.getCacheDir2().getAbsolutePath());
  }

  private synchronized boolean ensureCache() {
    if (isDirectoryChanged()) {
      return initCache();
    } else {
      return diskCache != null;
    }
  }

  public final synchronized void remove(String key) throws IOException {
    if (ensureCache()) {
      diskCache.remove(key);
    }
  }

  private synchronized void flush() {
    if (ensureCache()) {
      try {
        diskCache.flush();
      } catch (Throwable e) {
        e.printStackTrace();
      }
    }
  }

  /**
   * Falls back to a File named by the key in the cache directory when the cache is unavailable,
   * the lookup throws, or the key is absent; that file need not exist.
   */
  public final synchronized File getFile(String cacheKey) {
    if (ensureCache()) {
      Snapshot value = null;
      try {
        value = diskCache.get(cacheKey);
      } catch (Throwable e) {
        e.printStackTrace();
        return new File(AppDirectories.getCacheDir2(), cacheKey);
      }
      if (value == null) {
        return new File(AppDirectories.getCacheDir2(), cacheKey);
      } else {
        // Takes file 0 of the snapshot, then closes the snapshot; only the path is returned.
        File file = value.files[0];
        try {
          value.close();
        } catch (Throwable e) {
          e.printStackTrace();
        }
        return file;
      }
    } else {
      return new File(AppDirectories.getCacheDir2(), cacheKey);
    }
  }

  /**
   * 删除缓存目录下除journal外的文件，返回删除的数量
   */
  public final synchronized int deleteOrphanFiles() {
    // Names containing "journal" are skipped. With an open cache, a file is counted only when the
    // cache's remove reports it removed; otherwise the file is deleted directly. flush runs once
    // whenever the directory listed any files.
    int deletedCount = 0;
    File[] files = AppDirectories.getCacheDir2().listFiles();
    if (!CollectionUtils.isEmpty(files)) {
      for (int i = 0; i < files.length; i++) {
        File f = files[i];
        if (!f.getName().contains("journal")) {
          if (diskCache != null) {
            try {
              if (diskCache.remove(f.getName())) {
                deletedCount++;
              }
            } catch (Throwable e) {
              e.printStackTrace();
            }
          } else {
            if (f.delete()) {
              deletedCount++;
            }
          }
        }
      }

      flush();
    }

    return deletedCount;
  }

  /**
   * Example: 8 MB cached and 4 MB free sums to 12 < 20 MB, so the toast may show, and because 4 MB
   * ≤ 5 MB everything is evicted. The new limit is then max(min(4 + cache size, 80), 20) = 20 MB.
   */
  public final synchronized void trimCache(boolean showToast) {
    if (isDirectoryChanged()) {
      if (!initCache()) {
        return;
      }
    }

    // A negative free-space reading is clamped to 0 before the sums.
    long realFreeSpace = Math.max(0L,
        StorageStats.getAvailableBytes2(AppDirectories.getCacheDir2().getAbsolutePath()));
    if (diskCache.size() + realFreeSpace < MIN_CACHE_SIZE) {
      if ((SystemClock.elapsedRealtime() - lastToastTime > 60 * 1000) && showToast) {
        lastToastTime = SystemClock.elapsedRealtime();
        ToastUtil.error(R.string.disk_free_space_limit);
      }

      if (realFreeSpace <= 5 * 1024 * 1024) {
        try {
          diskCache.evictAll();
        } catch (Throwable e) {
          e.printStackTrace();
          // On eviction failure the log records the free space and the LRU's remaining headroom
          // under its limit.
          long lruFreeSpace = Math.max(0, diskCache.getMaxSize() - diskCache.size());
          LegacyLog.logErrorWithArgs("ks://lrucachemanager/ErrorOnClearLru", e,
              "realFreeSpace", realFreeSpace,
              "lruFreeSpace", lruFreeSpace);
        }
      }
    }
    long realLimit = Math.max(Math.min(realFreeSpace + diskCache.size(), DEFAULT_CACHE_SIZE),
        MIN_CACHE_SIZE);
    diskCache.setMaxSize(realLimit);
  }

  /**
   * Without an open cache, the directory size on disk stands in for the LRU's tracked size.
   */
  private synchronized long getCacheSize() {
    if (diskCache != null) {
      return diskCache.size();
    } else {
      return FileUtils.getDirectorySize(AppDirectories.getCacheDir2());
    }
  }

  /**
   * 可用空间与缓存大小之和是否不低于最小缓存尺寸
   */
  public final boolean hasEnoughSpace() {
    DiskLruCache cache = diskCache;
    return Math.max(0,
        StorageStats.getAvailableBytes2(cache != null ? cache.directory.getAbsolutePath() :
            AppDirectories.getCacheDir2().getAbsolutePath()))
        + getCacheSize() >= MIN_CACHE_SIZE;
  }

  /**
   * On-disk envelope: json holds the value already converted to a JSON string, so the stored text
   * nests that string inside the envelope's own JSON.
   */
  static class CacheEntry {
    CacheEntry(String json, long expireDate) {
      this.json = json;
      this.expireDate = expireDate;
    }

    @SerializedName(value = "json")
    public final String json;

    @SerializedName(value = "expireDate")
    public final long expireDate;
  }

  /**
   * 磁盘空间不足异常
   */
  public static class NoMoreDiskSpaceException extends IOException {
    private static final long serialVersionUID = 1L;
  }

  /**
   * Runs off the caller's thread against the cache held in resourceRef. It does nothing if that
   * cache is gone or closed, or if the cache's tracked size already covers the directory size.
   */
  public static final class CacheCleanTask extends ResourceTask<DiskLruCache> {
    public CacheCleanTask(DiskLruCache data) {
      super(data);
    }

    @Override
    protected final void doWork() {
      final DiskLruCache cache =
          resourceRef != null && resourceRef.get() != null ? resourceRef.get() : null;
      if (cache == null || cache.isClosed()) {
        return;
      }
      File directory = cache.directory;
      // Despite its name, realFreeSpace holds the total size of the directory here.
      long realFreeSpace = FileUtils.getDirectorySize(directory);
      if (cache.size() >= realFreeSpace) {
        return;
      }

      File[] files = directory.listFiles();
      if (CollectionUtils.isEmpty(files)) {
        return;
      }

      Snapshot snapShot;
      for (File file : files) {
        snapShot = null;
        try {
          // Stops early if the cache is closed mid-run, for example by initCache reopening it.
          if (cache.isClosed()) {
            break;
          }
          if (file != null) {
            if (file.isDirectory()) {
              FileUtils.deleteRecursively(file);
            } else {
              String key = file.getName();
              if (!TextUtils.isEmpty(key)) {
                // Maps a temp file to its key, e.g. "abc.tmp" to "abc"; the length check keeps a
                // file named ".tmp" from becoming an empty key.
                if (key.endsWith(".tmp") && key.length() > 4) {
                  key = key.substring(0, key.length() - 4);
                }
                if (!key.contains("journal")) {
                  // Files whose names are not valid keys are deleted outright; valid keys are
                  // deleted only when the cache has no entry for them.
                  if (DiskLruCache.isValidKey(key)) {
                    snapShot = cache.get(key);
                    if (snapShot == null) {
                      file.delete();
                    }
                  } else {
                    file.delete();
                  }
                }

                if (snapShot != null) {
                  snapShot.close();
                }
              }
            }
          }
        } catch (Throwable e) {
          e.printStackTrace();
        }
      }
    }
  }
}
