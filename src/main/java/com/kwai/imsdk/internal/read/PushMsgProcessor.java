/*
 * Handles one pushed message. It parses a ForwardItem, converts it, and applies read state from
 * the stored seq info, or from a new one if the target has none. If the message's seq is beyond
 * the known max, it asks MessageManager to pull the gap, advances the max and persists it. Finally
 * it saves the message. The gap request has to come first, because it needs the old max before
 * that value is overwritten.
 */
package com.kwai.imsdk.internal.read;

import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.kuaishou.proto.model.MessageProto;
import com.kwai.chat.components.mylogger.MyLog;
import com.kwai.imsdk.internal.biz.MessageDao;
import com.kwai.imsdk.internal.conversation.MessageConverter;
import com.kwai.imsdk.internal.conversation.MessageManager;
import com.kwai.imsdk.internal.conversation.MsgSeqStore;
import com.kwai.imsdk.internal.data.MsgSeqInfo;
import com.kwai.imsdk.msg.BaseMessage;

class PushMsgProcessor extends MsgTask {

    public PushMsgProcessor setTargetType(int targetType) {
        this.targetType = targetType;
        return this;
    }

    @Override
    public void process() {
        byte[] data = packetData.getData();
        int targetType = this.targetType;
        long start = System.currentTimeMillis();
        MyLog.v("processPushMsg data.length=" + data.length + ", targetType=" + targetType);
        try {
            MessageProto.ForwardItem item = MessageProto.ForwardItem.parseFrom(data);
            BaseMessage message = MessageConverter.parseMessage(subBiz, item, "", targetType);
            if (message != null) {
                MyLog.v("processPushMsg seq=" + message.getSeq()
                        + ", clientSeq=" + message.getClientSeq() + ",id=" + message.getId());

                MsgSeqInfo msgSeqInfo = MsgSeqStore.getInstance(subBiz).getMsgSeqInfo(message.getTarget(), targetType);
                if (msgSeqInfo == null) {
                    // A new info for an unknown target is persisted only if this message advances
                    // its max seq.
                    msgSeqInfo = new MsgSeqInfo(message.getTarget(), targetType);
                }
                MessageConverter.updateMessageReadState(msgSeqInfo.getReadSeq(), message);
                if (msgSeqInfo.getMaxSeq() < message.getSeq()) {
                    // Example: stored max 10, incoming seq 15, so autoPullOld(15, 10, ...) is
                    // requested, then max becomes 15 and is stored. An incoming seq at or below
                    // the max leaves the info untouched and pulls nothing.
                    MessageManager.getInstance(subBiz).autoPullOld(message.getSeq(), msgSeqInfo.getMaxSeq(), message.getTarget(), targetType, 1);
                    msgSeqInfo.setMaxSeq(message.getSeq());
                    MsgSeqStore.getInstance(subBiz).updateMsgSeqInfo(msgSeqInfo);
                }

                // The message is saved whether or not it advanced the max seq.
                MessageDao.getInstance(subBiz)
                        .saveMessage(message);
            }
            MyLog.v("processPushMsg end without exception.");
        } catch (InvalidProtocolBufferNanoException e) {
            MyLog.e(e);
        } catch (Exception e) {
            MyLog.e(e);
        }
        long end = System.currentTimeMillis();
        MyLog.v("processPushMsg cost(ms): " + (end - start));
    }
}
