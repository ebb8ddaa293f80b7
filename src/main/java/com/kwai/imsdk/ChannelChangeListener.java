package com.kwai.imsdk;

import com.kuaishou.protobuf.im.basic.channel.ChannelProto;

/**
 * Told on the main thread when a subscribed channel changes or the server reports channels quit.
 */
public interface ChannelChangeListener {

  void onChannelChanged(ChannelProto.ChannelInfo channelInfo, ChannelProto.ChannelState channelState);

  void onChannelsQuit(String[] channelIds);
}
