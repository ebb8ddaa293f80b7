package com.dalrario.util.io;

import com.dalrario.util.HashUtils;

public final class FileExtensions {

  public static final String EXTENSION_SEPARATOR;

  /**
   * The later of '/' and '\\' wins, so Unix and Windows paths both work; -1 when neither occurs.
   */
  public static int lastSeparatorIndex(String f) {
    if (f == null) {
      return -1;
    } else {
      int lastUnixPos = f.lastIndexOf('/');
      int lastWindowsPos = f.lastIndexOf('\\');
      return Math.max(lastUnixPos, lastWindowsPos);
    }
  }

  public static int extensionSeparatorIndex(String f) {
    if (f == null) {
      return -1;
    } else {
      int lastSepPos = f.lastIndexOf('.');
      // A dot before the last separator belongs to a directory, so "a.b/c" has no extension.
      return lastSeparatorIndex(f) > lastSepPos ? -1 : lastSepPos;
    }
  }

  public static String getFileName(String f) {
    return f == null ? null : f.substring(lastSeparatorIndex(f) + 1);
  }

  public static String getBaseName(String f) {
    return removeExtension(getFileName(f));
  }

  public static String getExtension(String f) {
    if (f == null) {
      return null;
    } else {
      int extPos = extensionSeparatorIndex(f);
      // No dot and a trailing dot both give ""; "x.tar.gz" gives "gz".
      return extPos == -1 ? "" : f.substring(extPos + 1);
    }
  }

  public static String removeExtension(String f) {
    if (f == null) {
      return null;
    } else {
      int extPos = extensionSeparatorIndex(f);
      return extPos == -1 ? f : f.substring(0, extPos);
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
