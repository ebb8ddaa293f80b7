package com.kwai.imsdk.internal.util;

import com.kwai.imsdk.msg.BaseMessage;

import java.util.Iterator;
import java.util.List;

public class MessageListUtils {

  /**
   * Trims a list sorted by seq in place to the window the chat shows: nothing older than fromSeq,
   * and, until paging has reached the newest end (ascending), nothing newer than pageLimit.
   * A negative bound is not applied; messages not yet sent (seq 0) always stay.
   */
  public static void filter(long fromSeq, List<BaseMessage> messages, long pageLimit, boolean ascending) {
    if (messages == null || messages.isEmpty()) {
      return;
    }
    Iterator<BaseMessage> it = messages.iterator();
    while (it.hasNext()) {
      BaseMessage message = it.next();
      long seq = message.getSeq();
      if (seq == 0L) {
        continue;
      }
      if ((fromSeq >= 0 && seq < fromSeq) || (!ascending && pageLimit >= 0 && seq > pageLimit)) {
        it.remove();
      }
    }
  }
}
