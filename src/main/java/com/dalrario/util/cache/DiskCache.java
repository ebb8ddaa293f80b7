package com.dalrario.util.cache;

/**
 * The disk cache of {@link CacheManager}, by the name its callers know.
 */
public final class DiskCache extends CacheManager {

  private DiskCache() {
  }
}
