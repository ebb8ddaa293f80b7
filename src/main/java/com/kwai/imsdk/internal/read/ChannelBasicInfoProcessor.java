/*
 * Parses the packet payload as a ChannelProto.ChannelReceipt and posts a ReceiptEvent with its
 * header and body, tagged with subBiz, on the default EventBus. Empty payloads are ignored, and
 * parse failures are only logged.
 */
package com.kwai.imsdk.internal.read;

import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.kuaishou.protobuf.im.basic.channel.ChannelProto;
import com.kwai.chat.components.mylogger.MyLog;
import com.kwai.imsdk.internal.model.ReceiptEvent;

import org.greenrobot.eventbus.EventBus;

class ChannelBasicInfoProcessor extends MsgTask {

    @Override
    public void process() {
        byte[] data = packetData.getData();
        if (data == null || data.length <= 0) {
            return;
        }
        long start = System.currentTimeMillis();
        MyLog.v("start processChannelBasicInfoMsg data.length=" + data.length + ", time=" + start);
        try {
            ChannelProto.ChannelReceipt body = ChannelProto.ChannelReceipt.parseFrom(data);
            // A receipt without a header produces no event.
            if (body != null && body.header != null) {
                EventBus.getDefault().post(new ReceiptEvent(body.header, body.body).setTag(subBiz));
            }
        } catch (InvalidProtocolBufferNanoException e) {
            MyLog.e(e);
        }
    }
}
