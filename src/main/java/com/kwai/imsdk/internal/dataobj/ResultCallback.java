package com.kwai.imsdk.internal.dataobj;

import com.kuaishou.protobuf.im.basic.channel.ChannelProto;

/**
 * Receives a channel's new state, or the ids of the channels that were quit.
 */
public interface ResultCallback {
  void onChannelChanged(ChannelProto.ChannelInfo channelInfo, ChannelProto.ChannelState channelState);

  void onChannelsQuit(String[] targets);
}
