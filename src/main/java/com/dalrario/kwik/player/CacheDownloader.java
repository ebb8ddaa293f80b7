package com.dalrario.kwik.player;

import com.dalrario.kwik.AppDirectories;
import com.dalrario.kwik.app.Activities;
import com.kwai.cache.AwesomeCache;
import com.kwai.cache.AwesomeCacheInitConfig;
import com.kwai.cache.CacheTask;

import java.io.File;

/**
 * Every entry point initializes the native cache first, so callers need no setup order.
 */
public final class CacheDownloader {
  private static boolean initialized;

  public static void clearCache() {
    ensureInitialized();
    AwesomeCache.clearCacheDir();
  }

  public static void enableCache(boolean enable) {
    ensureInitialized();
    AwesomeCache.globalEnableCache(enable);
  }

  public static boolean isFullyCached(String cacheKey) {
    ensureInitialized();
    return AwesomeCache.isFullyCached(cacheKey);
  }

  /**
   * 创建一个导出缓存文件的任务
   *
   * @param url 播放地址
   * @param cacheKey 缓存key
   * @param exportDir 导出文件目录
   * @param exportFileName 导出文件名
   */
  public static CacheTask createExportTask(String url, String cacheKey, String exportDir,
      String exportFileName) {
    ensureInitialized();
    return AwesomeCache.newExportCachedFileTask(url, cacheKey, exportDir, exportFileName);
  }

  /**
   * Exports the url's cached file to path. The cache keys files by cacheKey alone, so the CDN host
   * is not needed here.
   */
  public static CacheTask createTask(String url, String cacheKey, String host, String path) {
    File target = new File(path);
    return createExportTask(url, cacheKey, target.getParent(), target.getName());
  }

  /**
   * Synchronized so concurrent first calls initialize once; the size argument is 128 * 1024 * 1024
   * = 134,217,728.
   */
  private synchronized static void ensureInitialized() {
    if (initialized) return;

    File cacheDir = AppDirectories.getVideoNativeCacheDir();
    AwesomeCacheInitConfig.init(
        Activities.getAppContext(), cacheDir.getAbsolutePath(), 128 * 1024 * 1024);

    // Set only after init returns, so an exception leaves it false and the next call retries.
    initialized = true;
  }
}
