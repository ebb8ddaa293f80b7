package com.kwai.imsdk.internal.client;

import com.kwai.imsdk.internal.entity.KwaiTransferProgress;

import java.util.List;

/**
 * Per-user callbacks for sync status changes and received transfer-progress batches.
 */
public interface ClientListener {
  /**
   * 同步状态改变回调
   */
  void onSyncStateChanged(String syncId, int status, long subBiz);

  void onMessagesReceived(List<KwaiTransferProgress> body);
}
