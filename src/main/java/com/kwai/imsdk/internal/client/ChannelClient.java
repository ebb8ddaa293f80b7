/*
 * Sends channel heartbeat and sync requests for one account over KwaiSignalManager and decodes the
 * replies into ValueHolder results through ClientRegistry.parseResponse. Clients are obtained per
 * account id through a BizDispatcher whose create hook builds a new ChannelClient. Both requests
 * reject a null or empty channel id array locally with code 1004 before anything is sent.
 */
package com.kwai.imsdk.internal.client;

import com.kuaishou.protobuf.im.basic.channel.ChannelProto.ChannelHeartbeatRequest;
import com.kuaishou.protobuf.im.basic.channel.ChannelProto.ChannelHeartbeatResponse;
import com.kuaishou.protobuf.im.basic.channel.ChannelProto.ChannelSyncResponse;
import com.kwai.chat.kwailink.data.PacketData;
import com.kwai.chat.sdk.signal.BizDispatcher;
import com.kwai.chat.sdk.signal.KwaiSignalManager;
import com.kwai.imsdk.internal.data.ValueHolder;

public class ChannelClient {

  /**
   * Per-account dispatcher; create delegates to createClient, the only place a ChannelClient is
   * constructed.
   */
  private static final BizDispatcher<ChannelClient> INSTANCES = new BizDispatcher<ChannelClient>() {
    @Override
    protected ChannelClient create(String accountId) {
      return createClient(accountId);
    }

    protected ChannelClient createClient(String accountId) {
      return new ChannelClient(accountId);
    }
  };

  public static ChannelClient getInstance(String accountId) {
    return INSTANCES.get(accountId);
  }

  private final String accountId;

  private ChannelClient(String accountId) {
    this.accountId = accountId;
  }

  public final ValueHolder<ChannelHeartbeatResponse> sendHeartbeat(String[] channelIds){
    // A null or empty array never reaches the server; the holder carries 1004, the value of
    // MSG_BODY_WRONGFUL, tagged with a reason.
    if (channelIds == null || channelIds.length == 0) {
      return new ValueHolder<ChannelHeartbeatResponse>(1004
      ).setTag("channel ids is empty");
    }
    return ClientRegistry.parseResponse(buildHeartbeatPacket(channelIds), ChannelHeartbeatResponse.class);
  }

  private PacketData buildHeartbeatPacket(String[] channelIds) {
    ChannelHeartbeatRequest req = new ChannelHeartbeatRequest();
    req.channelIds = channelIds;
    // Uses the two-argument sendSync, so no explicit timeout is given here, unlike the group
    // requests.
    return KwaiSignalManager.getInstance(accountId).sendSync("Channel.Heartbeat", ChannelHeartbeatRequest.toByteArray(req));
  }

  /**
   * Asks the server for the state of the subscribed channels; the response names the channels that
   * were quit meanwhile.
   */
  public final ValueHolder<ChannelSyncResponse> syncChannels(String[] channelIds) {
    if (channelIds == null || channelIds.length == 0) {
      return new ValueHolder<ChannelSyncResponse>(1004).setTag("channel ids is empty");
    }
    // The sync body reuses the heartbeat request message; only the command name Channel.Sync and
    // the decoded response type differ from sendHeartbeat.
    ChannelHeartbeatRequest req = new ChannelHeartbeatRequest();
    req.channelIds = channelIds;
    return ClientRegistry.parseResponse(KwaiSignalManager.getInstance(accountId)
        .sendSync("Channel.Sync", ChannelHeartbeatRequest.toByteArray(req)), ChannelSyncResponse.class);
  }

}
