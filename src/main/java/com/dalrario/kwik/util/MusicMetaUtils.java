package com.dalrario.kwik.util;

/**
 * What a track's type and a lyrics line's singer mark are called in logs and drafts.
 */
public final class MusicMetaUtils {
  public static final int TYPE_LIP = 3;
  public static final int TYPE_LOCAL = 6;
  public static final int TYPE_UGC = 10;

  private MusicMetaUtils() {
  }

  /**
   * Types start at 1; an unset type (0) is one the app does not know yet.
   */
  public static boolean hasTypeName(int type) {
    return type > 0;
  }

  public static boolean isSupportedType(int type) {
    return hasTypeName(type);
  }

  /**
   * The lip-sync, local and user-sound types by name; every other known type is a track from the
   * online library. Null for an unknown type.
   */
  public static String getTypeName(int type) {
    if (!hasTypeName(type)) {
      return null;
    }
    switch (type) {
      case TYPE_LIP:
        return "lip";
      case TYPE_LOCAL:
        return "local";
      case TYPE_UGC:
        return "ugc_music";
      default:
        return "online_music";
    }
  }

  /**
   * The one-letter singer mark that may open a lyrics line ("M:" or "F:").
   */
  public static final class GenderMapper {
    private GenderMapper() {
    }

    public static String toGenderName(String mark) {
      if ("M".equalsIgnoreCase(mark)) {
        return "male";
      }
      if ("F".equalsIgnoreCase(mark)) {
        return "female";
      }
      return mark;
    }
  }
}
