package com.dalrario.util.cache;

import java.lang.reflect.Type;

/**
 * The disk cache of {@link CacheManager}, by the name its callers know.
 */
public final class CacheUtils extends CacheManager {

  private CacheUtils() {
  }

  public static <T> T read(String key, Type type) {
    return get(key, type);
  }
}
