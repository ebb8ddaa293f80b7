/*
 * Supplies the default conversation filter and message conversion for the message layer. convert
 * delegates to MessageFactory.createMessage, which picks the message class from the source and
 * parses its content bytes when present. It returns null only for a null source.
 */
package com.kwai.imsdk.internal;

import com.kwai.imsdk.Conversation;
import com.kwai.imsdk.KwaiConstants;
import com.kwai.imsdk.internal.dataobj.ConversationSource;
import com.kwai.imsdk.msg.BaseMessage;

/**
 * 默认的的message的provider，过滤消息类型
 *
 */
public class DefaultMessageProvider implements MessageConverter {

    /**
     * Keeps only user, group and special conversations; a null conversation is dropped.
     */
    @Override
    public boolean shouldKeep(Conversation conversation) {
        return conversation != null &&
                (conversation.getTargetType() == KwaiConstants.TARGET_TYPE_USER ||
                        conversation.getTargetType() == KwaiConstants.TARGET_TYPE_GROUP ||
                        conversation.getTargetType() == KwaiConstants.TARGET_TYPE_SPECIAL);
    }

    @Override
    public BaseMessage convert(ConversationSource source) {
        BaseMessage message = MessageFactory.createMessage(source);
        return message;
    }

}
