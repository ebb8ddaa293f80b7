package com.kwai.imsdk.internal;

import com.kwai.imsdk.Conversation;
import com.kwai.imsdk.internal.dataobj.ConversationSource;
import com.kwai.imsdk.msg.BaseMessage;

/**
 * 默认的的message的provider，过滤消息类型
 *
 */
public class DefaultMessageProvider implements MessageConverter {

    /**
     * Keeps only conversations of type 0, 4 or 6; a null conversation is dropped.
     */
    @Override
    public boolean shouldKeep(Conversation conversation) {
        return conversation != null &&
                (conversation.getTargetType() == 0 ||
                        conversation.getTargetType() == 4 ||
                        conversation.getTargetType() == 6);
    }

    @Override
    public BaseMessage convert(ConversationSource source) {
        BaseMessage message = MessageFactory.createMessage(source);
        return message;
    }

}
