/*
 * Sets the show-time and show-read-mark flags on a list of messages for display. The list is
 * walked from its last element to its first. Each message is compared with the one visited just
 * before it, so the result depends on the list's order.
 */
package com.kwai.imsdk.internal.util;


import com.kwai.imsdk.msg.BaseMessage;

import java.util.List;

/**
 * 消息展示需要的属性计算. 包括是否显示时间、已读位置标记
 *
 */
public class MessageDisplayUtils {
  public static void markDisplayFlags(long agoTime, List<BaseMessage> msgList, long maxRead,
                                      boolean isKwaiGroup) {
    // Null or empty input changes nothing.
    if (msgList == null || msgList.size() == 0) {
      return;
    }
    int size = msgList.size();
    BaseMessage msg = msgList.get(size - 1);
    // The last element always shows its time.
    msg.setShowTime(true);
    boolean needFindReadItem = true;

    // Only Kwai groups can mark the last element as read. If `maxRead` is zero or less, or the
    // last element's seq is above it, the mark goes on the last element and the search stops.
    if (isKwaiGroup) {
      if (maxRead > 0) {
        if (msg.getLocalSortSeq() <= maxRead) {
          msg.setShowReadMark(false);
        } else {
          needFindReadItem = false;
          msg.setShowReadMark(true);
        }
      } else {
        needFindReadItem = false;
        msg.setShowReadMark(true);
      }
    } else {
      msg.setShowReadMark(false);
    }

    long lastShowSortOrder = msg.getSentTime();
    long lastSortOrder = msg.getSentTime();

    for (int i = size - 2; i >= 0; i--) {
      BaseMessage preMsg = msgList.get(i);
      if (preMsg.getLocalCreateTime() > agoTime) {
        // 3分钟
        if (preMsg.getSentTime() - lastSortOrder > 180000L) {
          preMsg.setShowTime(true);
          lastShowSortOrder = preMsg.getSentTime();
        } else {
          preMsg.setShowTime(false);
        }
      } else {
        // 5分钟
        if (preMsg.getSentTime() - lastShowSortOrder > 300000L) {
          preMsg.setShowTime(true);
          lastShowSortOrder = preMsg.getSentTime();
        } else {
          preMsg.setShowTime(false);
        }
      }
      lastSortOrder = preMsg.getSentTime();

      // The mark goes on the first element found whose seq is above `maxRead` while its
      // already-visited neighbour's seq is at or below it. After that, all remaining elements are
      // cleared.
      if (needFindReadItem && msg.getLocalSortSeq() <= maxRead && preMsg.getLocalSortSeq() > maxRead) {
        preMsg.setShowReadMark(true);
        needFindReadItem = false;
      } else {
        preMsg.setShowReadMark(false);
      }

      msg = preMsg;
    }
  }
}
