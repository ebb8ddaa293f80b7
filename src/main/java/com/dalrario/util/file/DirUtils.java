package com.dalrario.util.file;

import java.io.File;

/**
 * Folder helpers.
 */
public final class DirUtils {

  private DirUtils() {
  }

  /** Makes the folder and its parents when missing; true when it is there afterwards. */
  public static boolean mkdirs(File dir) {
    return dir.isDirectory() || dir.mkdirs();
  }

  public static boolean createDirs(File dir) {
    return mkdirs(dir);
  }

  public static boolean ensureDir(File dir) {
    return mkdirs(dir);
  }

  /** True for a folder that holds a .nomedia file, which media scanners skip. */
  public static boolean isNoMediaDir(File dir) {
    return dir.isDirectory() && new File(dir, ".nomedia").exists();
  }
}
