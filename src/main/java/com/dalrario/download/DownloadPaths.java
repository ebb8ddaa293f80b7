package com.dalrario.download;

/**
 * Where a download writes until it is whole; it is renamed to its target path then.
 */
public final class DownloadPaths {

  private DownloadPaths() {
  }

  public static String getTempPath(String targetPath) {
    return targetPath + ".temp";
  }
}
