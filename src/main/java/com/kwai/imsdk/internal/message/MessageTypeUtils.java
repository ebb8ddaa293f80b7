package com.kwai.imsdk.internal.message;

import com.kwai.imsdk.internal.resultcode.ResultCodes;

/**
 * Message types that the SDK keeps for itself: 100 to 199 are its own markers (100 the
 * placeholder that stands for a recalled or replaced range of seqs, 101 a message the server
 * rejected), which are neither shown nor sent as content.
 */
public class MessageTypeUtils {

  public static final int TYPE_PLACEHOLDER = 100;

  public static boolean isPlaceholderCategory(int msgType) {
    return msgType == TYPE_PLACEHOLDER;
  }

  public static boolean isHiddenType(int msgType) {
    return ResultCodes.isClientErrorRange(msgType);
  }

  /**
   * Local messages exist only on this device: deleting one needs no server call, and an unsent
   * one (seq 0) is always shown.
   */
  public static boolean isLocalOnlyType(int msgType) {
    return ResultCodes.isClientErrorRange(msgType) && !isPlaceholderCategory(msgType);
  }

  public static boolean isLocalType(int msgType) {
    return isLocalOnlyType(msgType);
  }

  /**
   * A rejected message is replaced by its server copy, so the cache skips it.
   */
  public static boolean isIgnoredType(int msgType) {
    return ResultCodes.isCodeRejected(msgType);
  }
}
