package com.kwai.imsdk.internal.dataobj;

import com.kuaishou.protocol.common.packet.model.PacketData;

/**
 * Receives ids, or a request together with its response packet.
 */
public interface ResultCallback {
  void onIdsReceived(String[] ids);

  void onPacketReceived(PacketData.PacketRequest request, PacketData.PacketResponse response);
}
