package com.dalrario.util.io;

import com.dalrario.util.HashUtils;

public final class FileExtensions {

  public static final String EXTENSION_SEPARATOR;

  /**
   * The later of '/' and '\\' wins, so Unix and Windows paths both work; -1 when neither occurs.
   */
  public static int lastSeparatorIndex(String path) {
    if (path == null) {
      return -1;
    } else {
      int lastUnixPos = path.lastIndexOf('/');
      int lastWindowsPos = path.lastIndexOf('\\');
      return Math.max(lastUnixPos, lastWindowsPos);
    }
  }

  public static int extensionSeparatorIndex(String path) {
    if (path == null) {
      return -1;
    } else {
      int lastSepPos = path.lastIndexOf('.');
      // A dot before the last separator belongs to a directory, so "a.b/c" has no extension.
      return lastSeparatorIndex(path) > lastSepPos ? -1 : lastSepPos;
    }
  }

  public static String getFileName(String path) {
    return path == null ? null : path.substring(lastSeparatorIndex(path) + 1);
  }

  public static String getBaseName(String path) {
    return removeExtension(getFileName(path));
  }

  public static String getExtension(String path) {
    if (path == null) {
      return null;
    } else {
      int extPos = extensionSeparatorIndex(path);
      // No dot and a trailing dot both give ""; "x.tar.gz" gives "gz".
      return extPos == -1 ? "" : path.substring(extPos + 1);
    }
  }

  public static String removeExtension(String path) {
    if (path == null) {
      return null;
    } else {
      int extPos = extensionSeparatorIndex(path);
      return extPos == -1 ? path : path.substring(0, extPos);
    }
  }

  public static boolean isExtension(String fullPath, String ext) {
    if (fullPath == null) {
      return false;
    } else {
      // A null or empty ext matches only names with no dot after the last separator.
      return ext == null || ext.length() == 0 ? extensionSeparatorIndex(fullPath) == -1 :
          getExtension(fullPath).equalsIgnoreCase(ext);
    }
  }

  public static boolean isExtensionIn(String fullPath, String[] exts) {
    if (fullPath == null) {
      return false;
    } else if (exts != null && exts.length != 0) {
      String ext = getExtension(fullPath);

      for (String e : exts) {
        if (ext.equalsIgnoreCase(e)) {
          return true;
        }
      }

      return false;
    } else {
      // A null or empty list behaves like an empty ext.
      return extensionSeparatorIndex(fullPath) == -1;
    }
  }

  /**
   * A name for files derived from the one at {@code path}: the same path always gives the same key.
   */
  public static String toKey(String path) {
    return HashUtils.md5(path);
  }

  static {
    EXTENSION_SEPARATOR = Character.toString('.');
  }
}
