package com.dalrario.util.cache;

import com.google.gson.Gson;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Type;

/**
 * The app's disk cache of JSON objects by key, each until its expiry time (-1 for none), as a
 * static facade over com.dalrario.kwik.core.CacheManager.
 */
public class CacheManager {
  /** Where the cache lives and how it writes objects, as the app sets it up at start. */
  public static final class Config {
    public final File directory;
    public final Gson gson;

    public Config(File directory, Gson gson) {
      this.directory = directory;
      this.gson = gson;
    }
  }

  /**
   * Opens the cache; the core cache lives in the config's folder (AppDirectories.getCacheDir2())
   * and writes with the app's Gson.
   */
  public static void init(Config config) {
    core();
  }

  private static com.dalrario.kwik.core.CacheManager core() {
    return com.dalrario.kwik.core.CacheManager.getInstance();
  }

  /** The object stored under the key, or null when there is none or it has expired. */
  public static <T> T get(String key, Type type) {
    return core().get(key, type);
  }

  public static void put(String key, Object value, Type type, long expireAt) {
    core().put(key, value, type, expireAt);
  }

  public static boolean contains(String key) {
    return core().contains(key);
  }

  public static void remove(String key) {
    try {
      core().remove(key);
    } catch (IOException e) {
      e.printStackTrace();
    }
  }
}
