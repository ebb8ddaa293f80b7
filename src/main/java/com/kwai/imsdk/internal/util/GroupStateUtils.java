package com.kwai.imsdk.internal.util;

import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.kuaishou.proto.model.ProtoMessages.TimeValue;
import com.kwai.chat.components.mylogger.MyLog;

public class GroupStateUtils {

  /**
   * The extra of a group list response carries the sync offset the server reached; it is stored,
   * so the next group list request asks only for later changes. An empty or unreadable extra
   * leaves the stored offset as it is.
   */
  public static void apply(String userId, byte[] extraData) {
    if (extraData == null || extraData.length == 0) {
      return;
    }
    try {
      TimeValue offset = MessageNano.mergeFrom(new TimeValue(), extraData);
      GroupSyncStore.setGroupInfoSyncOffset(userId, offset.value);
    } catch (InvalidProtocolBufferNanoException e) {
      MyLog.e(e);
    }
  }
}
