package com.kwai.xyz.push.core.model.dao;

import com.kwai.xyz.push.core.constants.XPushChannel;

/**
 * Stores a message's channel as its value; a value no channel has reads back as UNKNOWN.
 */
public class ChannelConverter {

  public int fromChannel(XPushChannel channel) {
    return channel == null ? XPushChannel.UNKNOWN.getValue() : channel.getValue();
  }

  public XPushChannel toChannel(int value) {
    for (XPushChannel channel : XPushChannel.values()) {
      if (channel.getValue() == value) {
        return channel;
      }
    }
    return XPushChannel.UNKNOWN;
  }
}
