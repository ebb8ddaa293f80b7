/*
 * Parses a PassThroughMsg, then parses its extraBytes as a StateProto.Extra, and posts a
 * StatusEvent with the header, payload, type and extra on the default EventBus. Unlike the other
 * processors here, the event is not tagged with subBiz.
 */
package com.kwai.imsdk.internal.read;

import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.kuaishou.proto.channel.state.StateProto;
import com.kuaishou.proto.service.passthrough.PassThroughProto;
import com.kwai.chat.components.mylogger.MyLog;
import com.kwai.imsdk.internal.model.StatusEvent;

import org.greenrobot.eventbus.EventBus;

class PassThroughMsgProcessor extends MsgTask {

    @Override
    public void process() {
        byte[] data = packetData.getData();
        if (data == null || data.length <= 0) {
            return;
        }
        handlePassThrough(data);
    }

    private void handlePassThrough(byte[] data) {
        MyLog.v("processPassThroughMsg data.length=" + data.length);
        try {
            PassThroughProto.PassThroughMsg body = PassThroughProto.PassThroughMsg.parseFrom(data);
            if (body != null) {
                // A failure while parsing extraBytes falls into the same catch, so no StatusEvent
                // is posted even though the outer message parsed.
                StateProto.Extra bodyExtra = StateProto.Extra.parseFrom(body.extraBytes);
                EventBus.getDefault().post(new StatusEvent(body.header, body.payload, body.type, bodyExtra));
            }
        } catch (InvalidProtocolBufferNanoException e) {
            MyLog.e(e);
        }
    }
}
