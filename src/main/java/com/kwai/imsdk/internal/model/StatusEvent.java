/*
 * Plain holder bundling a Tag2 header, a Counter payload, an int type and a StateProto extra as
 * public mutable fields set by the constructor. Unlike most events here it does not extend
 * SignalEvent, so it carries no tag.
 */
package com.kwai.imsdk.internal.model;

import com.kuaishou.proto.channel.state.StateProto;
import com.kuaishou.proto.model.MessageProto;
import com.kuaishou.proto.model.ProtoMessages;

public class StatusEvent {

    public MessageProto.Tag2 header;
    public ProtoMessages.Counter payload;
    public int type;
    public StateProto.Extra extra;

    public StatusEvent(MessageProto.Tag2 header, ProtoMessages.Counter payload, int type, StateProto.Extra extra) {
        this.header = header;
        this.payload = payload;
        this.type = type;
        this.extra = extra;
    }
}
