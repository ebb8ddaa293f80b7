/*
 * Signal event pairing a channel protobuf header with its body; both are public fields assigned as
 * passed.
 */
package com.kwai.imsdk.internal.model;

import com.kuaishou.protobuf.im.basic.channel.ChannelProto;

public class ReceiptEvent extends SignalEvent {

    public ChannelProto.Header protoHeader;
    public ChannelProto.Body protoBody;

    public ReceiptEvent(ChannelProto.Header header, ChannelProto.Body body) {
        this.protoHeader = header;
        this.protoBody = body;
    }

}
