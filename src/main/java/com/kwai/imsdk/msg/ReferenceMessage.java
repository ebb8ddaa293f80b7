/*
 * Reply message that quotes another message. parseContent decodes a ReferenceContent, and
 * fillReference finds the quoted message by seq, first among the chat's in-memory messages and
 * then in local storage. Once a quote is found, it is stored inside that content, and the content
 * is re-encoded into contentBytes. getText shows the quoted brief's text when the brief is of type
 * 0, and otherwise the message URL.
 */
package com.kwai.imsdk.msg;

import com.google.protobuf.nano.MessageNano;
import com.kuaishou.proto.basic.ContentProto.ReferenceContent;
import com.kuaishou.proto.basic.ContentProto.TextContent;
import com.kwai.imsdk.internal.KwaiIMManagerInternal;
import com.kwai.imsdk.internal.client.MessageClient;
import com.kwai.imsdk.internal.data.ChatTarget;
import com.kwai.imsdk.internal.dataobj.ConversationSource;
import com.kwai.imsdk.internal.util.CollectionUtils;
import com.kwai.imsdk.internal.util.MessageUtils;

import java.util.List;

/**
 * 回复消息
 */
public class ReferenceMessage extends BaseMessage {

    //引用消息结构
    private ReferenceContent referenceContent;

    // 引用消息的seq
    private long referenceSeq;

    public ReferenceMessage(ConversationSource data) {
        super(data);
    }

    @Override
    public String getText() {
        // Type 0 briefs are decoded as TextContent; a decode failure yields an empty string rather
        // than the URL.
        if (referenceContent != null && referenceContent.messageBrief != null && referenceContent.messageBrief.type == 0) {
            try {
                return TextContent.parseFrom(referenceContent.messageBrief.content).text;
            } catch (Exception e) {
                e.printStackTrace();
                return "";
            }
        }

        return KwaiIMManagerInternal.getDefault().getMessageUrl(this);
    }

    @Override
    public void parseContent(byte[] contentBytes) {
        try {
            referenceContent = ReferenceContent.parseFrom(contentBytes);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Requires parseContent to have set referenceContent and referenceSeq to be positive. Throws
     * IllegalArgumentException when neither lookup finds the quoted message.
     */
    @Override
    public void fillReference(String myUserId) {
        // 已关联引用消息时直接返回
        if (referenceContent.referencedMessage != null) {
            return;
        }
        if (referenceSeq <= 0) {
            throw new IllegalArgumentException("reference msg refer nothing...");
        }
        BaseMessage targetMsg = null;
        // 先在内存中的消息里查找
        List<BaseMessage> messages = KwaiIMManagerInternal.getInstance(myUserId).getCurrentMessages(new ChatTarget(getAccountType(), getTargetExt()));
        // A message matches only when it is non-null, its getPriority (outboundStatus) is not 2
        // and its getUpdatedTime (seq) equals referenceSeq; the first match wins.
        if (messages != null && messages.size() > 0) {
            for (BaseMessage message : messages) {
                if (message != null) {
                    if (message.getPriority() != 2) {
                        if (message.getUpdatedTime() == referenceSeq) {
                            targetMsg = message;
                            break;
                        }
                    }
                }
            }
            if (targetMsg != null) {
                setReferenceMessage(targetMsg);
                return;
            }
        }
        // Falls back to local storage, requesting a single message for this chat from referenceSeq
        // and taking the first one returned as the quote.
        List<BaseMessage> localMessages = MessageClient.getInstance(myUserId).getLocalMessagesBeforeDesc(getTargetExt(), getAccountType(), referenceSeq, 1);
        if (CollectionUtils.size(localMessages) > 0) {
            setReferenceMessage(localMessages.get(0));
            return;
        }
        if (referenceContent.referencedMessage == null) {
            //本地找不到被引用的消息
            throw new IllegalArgumentException("reference msg refer nothing...");
        }
    }

    private void setReferenceMessage(BaseMessage msg) {
        // Converts msg to a full proto and re-encodes the whole ReferenceContent into
        // contentBytes, so parsing those bytes again yields the quote as well.
        referenceContent.referencedMessage = MessageUtils.toProtoMessageFull(msg, true);
        setContentBytes(MessageNano.toByteArray(referenceContent));
    }
}
