package com.kwai.imsdk;

import com.kuaishou.protobuf.im.ipc.IpcProto;

/**
 * Told on the main thread after a successful message sync, with the cursor's seq.
 */
public interface MessageSyncListener {

  void onSynced(String seq, int subBiz, IpcProto.SyncData syncData);
}
