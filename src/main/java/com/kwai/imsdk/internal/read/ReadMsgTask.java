/*
 * Applies a pushed read notice: it decodes the packet bytes as a ReadMessagePush and asks this
 * sub-business's conversation manager to update the target's unread count up to the read sequence.
 * It posts a ReadMsgEvent, tagged with subBiz, only when that update reports a change. A packet
 * that fails to decode is logged and dropped.
 */
package com.kwai.imsdk.internal.read;

import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.kuaishou.proto.im.basic.message.push.nano.ReadMessagePush;
import com.kwai.chat.components.mylogger.MyLog;
import com.kwai.imsdk.internal.conversation.KwaiConversationManager;
import com.kwai.imsdk.internal.model.ReadMsgEvent;

import org.greenrobot.eventbus.EventBus;

class ReadMsgTask extends MsgTask {

    /**
     * Set through the chainable setter before process runs; here it only appears in the log line.
     */
    private boolean isDiscussion = false;

    public ReadMsgTask setDiscussion(boolean discussion) {
        isDiscussion = discussion;
        return this;
    }

    @Override
    public void process() {
        byte[] bytes = packetData.getData();
        MyLog.v("processReadMsg data.length=" + bytes.length + ", isDiscussion=" + isDiscussion);
        try {
            ReadMessagePush readMsg = ReadMessagePush.parseFrom(bytes);
            // packetData and subBiz are inherited from MsgTask. When updateUnreadCount returns
            // false, no event is posted, so SignalClient's ReadMsgEvent handler never sees the
            // push.
            if (KwaiConversationManager.getInstance(subBiz).updateUnreadCount(readMsg.target, readMsg.targetType, readMsg.readSeq)) {
                EventBus.getDefault().post(new ReadMsgEvent(readMsg.target, readMsg.targetType, readMsg.readSeq).setTag(subBiz));
            }
        } catch (InvalidProtocolBufferNanoException e) {
            MyLog.e(e);
        }
    }
}
