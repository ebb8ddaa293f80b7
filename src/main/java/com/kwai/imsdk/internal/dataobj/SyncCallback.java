package com.kwai.imsdk.internal.dataobj;

import com.kuaishou.protocol.common.status.StatusData;
import com.kuaishou.protocol.message.MessageData;
import com.kuaishou.protocol.message.SyncData;

/**
 * Delivers a sync request with its response, the limit used and an error reason.
 */
public interface SyncCallback {
  void onSyncResult(SyncData.SyncRequest syncRequest,
      MessageData.SyncResponse syncResponse, int syncLimit, StatusData.ErrorReason errorReason);
}
