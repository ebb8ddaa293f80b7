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
  default void onSyncStateChanged(String syncId, int status, long subBiz) {
  }

  /**
   * The server acknowledged the message of the given seq in a conversation.
   */
  void onAck(String target, int targetType, long seq);

  void onMessagesReceived(List<KwaiTransferProgress> body);

  /**
   * A conversation was read up to readSeq on another device or by the other side.
   */
  default void onMessageRead(String target, int targetType, long readSeq) {
  }
}
