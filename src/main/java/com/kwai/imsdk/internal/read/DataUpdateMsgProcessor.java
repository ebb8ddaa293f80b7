/*
 * Decodes a DataUpdateMsg and routes its payload by type. Types 1 to 3 are group created, updated
 * and removed: each is parsed again and posted as a GroupEvent carrying the same code and the
 * group id as its only tag. Type 4 is a read-position update passed to the conversation manager.
 * Type 5 is a receipt saved through ReceiptManager. Unknown types, and bodies without a payload,
 * are ignored. Parse failures at every level are caught and logged here, so none reaches
 * MessageHandler.
 */
package com.kwai.imsdk.internal.read;

import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.kuaishou.proto.im.basic.message.push.nano.ReadMessagePush;
import com.kuaishou.proto.service.data.update.sync.DataUpdateProto;
import com.kwai.chat.components.mylogger.MyLog;
import com.kwai.imsdk.internal.conversation.KwaiConversationManager;
import com.kwai.imsdk.internal.conversation.ReceiptManager;
import com.kwai.imsdk.internal.entity.KwaiTransferProgress;
import com.kwai.imsdk.internal.model.GroupEvent;
import com.kwai.imsdk.internal.model.ReadMsgEvent;

import org.greenrobot.eventbus.EventBus;

class DataUpdateMsgProcessor extends MsgTask {

    @Override
    public void process() {
        byte[] data = packetData.getData();
        if (data == null || data.length <= 0) {
            return;
        }
        handleDataUpdate(data);

    }

    private void handleDataUpdate(byte[] data) {
        long start = System.currentTimeMillis();
        MyLog.v("start processDataUpdateMsg data.length=" + data.length + ", time=" + start);
        try {
            DataUpdateProto.DataUpdateMsg body = DataUpdateProto.DataUpdateMsg.parseFrom(data);
            // With no payload there is nothing to decode, so the type is not examined.
            if (body != null && body.payload != null) {
                switch (body.type) {
                    case 1:
                        DataUpdateProto.GroupCreated groupCreated = DataUpdateProto.GroupCreated.parseFrom(body.payload);
                        // The event code mirrors the body type; for example, type 2 gives
                        // GroupEvent(2) tagged with the updated group's id.
                        GroupEvent groupCreateEvent = new GroupEvent(1);
                        groupCreateEvent.setTag(subBiz);
                        groupCreateEvent.setTags(new String[]{groupCreated.groupId});
                        EventBus.getDefault().post(groupCreateEvent);
                        break;
                    case 2:
                        DataUpdateProto.GroupUpdated groupUpdated = DataUpdateProto.GroupUpdated.parseFrom(body.payload);
                        GroupEvent groupUpdateEvent = new GroupEvent(2);
                        groupUpdateEvent.setTag(subBiz);
                        groupUpdateEvent.setTags(new String[]{groupUpdated.groupId});
                        EventBus.getDefault().post(groupUpdateEvent);
                        break;
                    case 3:
                        DataUpdateProto.GroupRemoved groupRemoved = DataUpdateProto.GroupRemoved.parseFrom(body.payload);
                        GroupEvent groupRemoveEvent = new GroupEvent(3);
                        groupRemoveEvent.setTag(subBiz);
                        groupRemoveEvent.setTags(new String[]{groupRemoved.groupId});
                        EventBus.getDefault().post(groupRemoveEvent);
                        break;
                    case 4:
                        handleRead(body.payload, false);
                        break;
                    case 5:
                        handleReceipt(body.payload);
                        break;
                    default:
                }

            }
        } catch (InvalidProtocolBufferNanoException e) {
            MyLog.e(e);
        }
    }


    /**
     * isDiscussion appears only in the log line, and the one caller here passes false.
     */
    private void handleRead(byte[] data, boolean isDiscussion) {
        MyLog.v("processReadMsg data.length=" + data.length + ", isDiscussion=" + isDiscussion);

        try {
            ReadMessagePush body = ReadMessagePush.parseFrom(data);
            // The ReadMsgEvent is posted only when updateUnreadCount returns true; otherwise the
            // read is applied silently.
            if (KwaiConversationManager.getInstance(subBiz).updateUnreadCount(body.target, body.targetType, body.readSeq)) {
                EventBus.getDefault().post(new ReadMsgEvent(body.target, body.targetType, body.readSeq).setTag(subBiz));
            }
        } catch (InvalidProtocolBufferNanoException e) {
            MyLog.e(e);
        }
    }


    private void handleReceipt(byte[] data) {
        MyLog.v("processReceiptMsg data.length=" + data.length);
        try {
            DataUpdateProto.ReceiptData receiptData = DataUpdateProto.ReceiptData.parseFrom(data);
            KwaiTransferProgress entity = ReceiptManager.createEntity(receiptData.seq, receiptData.target, 0, true);
            // The receipt goes to the default ReceiptManager; subBiz is not passed along on this
            // path.
            ReceiptManager.getDefault().saveReceipt(entity, false);
        } catch (InvalidProtocolBufferNanoException e) {
            MyLog.e(e);
        }
    }
}
