package com.kwai.imsdk;

/**
 * Target types of a conversation: a user (0), a group (4), a channel (5), and the special
 * conversation type (6).
 */
public class KwaiConstants {

  public static final int TARGET_TYPE_USER = 0;
  public static final int TARGET_TYPE_GROUP = 4;
  public static final int TARGET_TYPE_CHANNEL = 5;
  public static final int TARGET_TYPE_SPECIAL = 6;

  public static boolean isValidTargetType(int targetType) {
    return targetType == TARGET_TYPE_USER || targetType == TARGET_TYPE_GROUP
        || targetType == TARGET_TYPE_CHANNEL || targetType == TARGET_TYPE_SPECIAL;
  }
}
