package com.kwai.imsdk.internal.dataobj;

import com.kuaishou.proto.model.MessageProto;
import com.kuaishou.protobuf.im.ipc.IpcProto;
import com.kuaishou.protobuf.message.SyncProto;

/**
 * Delivers a sync result with the cursor it reached, the sub-biz and the ipc sync data.
 */
public interface SyncCallback {
  void onSyncResult(SyncProto.SyncResult result, MessageProto.SyncCursor cursor, int subBiz,
      IpcProto.SyncData ipcSyncData);
}
