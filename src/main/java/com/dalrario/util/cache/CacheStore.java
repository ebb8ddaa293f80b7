package com.dalrario.util.cache;

/**
 * The disk cache of {@link CacheManager}, by the name its callers know.
 */
public final class CacheStore extends CacheManager {

  private CacheStore() {
  }
}
