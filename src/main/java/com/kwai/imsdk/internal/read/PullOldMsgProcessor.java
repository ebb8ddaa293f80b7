/*
 * Handles a batch of older messages pulled for a conversation. It parses a MessageProto.Batch,
 * converts each ForwardItem to a BaseMessage with the configured target type, filters
 * placeholders, applies read state from stored seq info, and saves the kept messages in one
 * MessageDao call. Unlike the push path, it never changes the stored seq info. Saving happens
 * after the loop, so an exception partway through logs the error and saves none of the batch.
 */
package com.kwai.imsdk.internal.read;

import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.kuaishou.proto.model.MessageProto;
import com.kwai.chat.components.mylogger.MyLog;
import com.kwai.imsdk.internal.biz.MessageDao;
import com.kwai.imsdk.internal.conversation.MessageConverter;
import com.kwai.imsdk.internal.conversation.MsgSeqStore;
import com.kwai.imsdk.internal.data.MsgSeqInfo;
import com.kwai.imsdk.internal.resultcode.ResultCodes;
import com.kwai.imsdk.msg.BaseMessage;

import java.util.ArrayList;

class PullOldMsgProcessor extends MsgTask {

    public PullOldMsgProcessor setTargetType(int targetType) {
        this.targetType = targetType;
        return this;
    }

    @Override
    public void process() {
        long start = System.currentTimeMillis();
        byte[] data = packetData.getData();
        // Only a null payload stops here; an empty one goes on to parsing.
        if (data == null) {
            return;
        }
        MyLog.v("start processPullOldMsg data.length=" + data.length + ", time=" + start);

        try {
            MessageProto.Batch body = MessageProto.Batch.parseFrom(data);
            MessageProto.ForwardItem[] items = body.items;
            ArrayList<BaseMessage> messages = new ArrayList<>();
            if (items != null && items.length > 0) {
                /**
                 * The seq info is looked up once, by the first item's alias.
                 */
                MsgSeqInfo msgSeqInfo = MsgSeqStore.getInstance(subBiz).getMsgSeqInfo(items[0].alias, targetType);
                for (int i = 0; i < items.length; i++) {
                    BaseMessage message = MessageConverter.parseMessage(subBiz, items[i], "", targetType);
                    if (message != null) {
                        // Placeholder messages (type 100) are kept only with a valid, non-zero
                        // seq range. Messages of any other type are always kept.
                        if (ResultCodes.isSuccessCode(message.getMsgType())) {
                            if (message.getPlaceHolder() != null
                                    && message.getPlaceHolder().isValid()
                                    && !message.getPlaceHolder().isZero()) {
                                messages.add(message);
                            }
                        } else {
                            messages.add(message);
                        }
                        // Read state and the fields below are also applied to placeholders that
                        // were filtered out; only the messages list decides what is saved.
                        if (msgSeqInfo != null) {
                            /**
                             * Update self message read status.
                             */
                            MessageConverter.updateMessageReadState(msgSeqInfo.getReadSeq(), message);
                        }
                        message.setReadStatus(0);
                        message.setAccountType(0);

                        if (items[i] != null) {
                            MyLog.i("pullOldMsg of:[" + i + "]", "seqId:" + items[i].rowId + ", contentType:" + items[i].sortOrder);
                        }
                    }
                }
            }
            if (!messages.isEmpty()) {
                // The log names only the first message's target.
                MyLog.v("start processPullOldMsgEnd target=" + messages.get(0).getTarget() + " size " + messages.size());
                MessageDao.getInstance(subBiz).saveMessages(messages);
            }

        } catch (InvalidProtocolBufferNanoException e) {
            MyLog.e(e);
        } catch (Exception e) {
            MyLog.e(e);
        }
        long end = System.currentTimeMillis();
        // The cost is logged even after a failure, because this runs outside the try.
        MyLog.v("processPullOldMsg cost(ms): " + (end - start));
    }
}
