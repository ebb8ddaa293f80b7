/*
 * Builds the message object for a conversation source. A source of target type 2 is first tried as
 * a custom message and kept if the filter accepts it. Otherwise the source's target type picks a
 * built-in message class when that type's feature is enabled, and any other value goes to the
 * replaceable provider. The chosen message parses its content bytes before it is returned.
 */
package com.kwai.imsdk.internal;

import com.kwai.imsdk.MessageFilter;
import com.kwai.imsdk.internal.dataobj.ConversationSource;
import com.kwai.imsdk.msg.AudioMsg;
import com.kwai.imsdk.msg.BaseMessage;
import com.kwai.imsdk.msg.CustomMsg;
import com.kwai.imsdk.msg.EmotionMsg;
import com.kwai.imsdk.msg.ExtraMsg;
import com.kwai.imsdk.msg.FileMsg;
import com.kwai.imsdk.msg.ImageMsg;
import com.kwai.imsdk.msg.KwaiEmotionMsg;
import com.kwai.imsdk.msg.NoticeMsg;
import com.kwai.imsdk.msg.RecalledMessage;
import com.kwai.imsdk.msg.ReferenceMessage;
import com.kwai.imsdk.msg.TextMessage;
import com.kwai.imsdk.msg.TextMsg;
import com.kwai.imsdk.msg.VideoMessage;

public class MessageFactory {

    /**
     * The default filter rejects every custom message, so type 2 sources fall through to the
     * switch.
     */
    private static final MessageFilter NO_OP_FILTER = new MessageFilter() {
        @Override
        public boolean accept(CustomMsg customMsg) {
            return false;
        }
    };

    private static final com.kwai.imsdk.MessageFactory DEFAULT_PROVIDER = new com.kwai.imsdk.MessageFactory() {
        @Override
        public BaseMessage create(ConversationSource source, int msgType) {
            return new TextMessage(source);
        }
    };

    /**
     * Both are static, so setProvider changes message creation for every caller in the process.
     */
    private static com.kwai.imsdk.MessageFactory provider = DEFAULT_PROVIDER;
    private static MessageFilter filter = NO_OP_FILTER;

    public static void setProvider(com.kwai.imsdk.MessageFactory customProvider) {
        provider = customProvider;
    }

    public static BaseMessage createMessage(ConversationSource source) {
        if (source == null) {
            return null;
        }
        // check custom message
        if (source.getTargetType() == 2) {
            CustomMsg msg = new CustomMsg(source);
            if (passesFilter(msg)) {
                return msg;
            }
        }
        // Example: target type 6 with its feature enabled gives VideoMessage, and with the feature
        // disabled the type becomes -1 and goes to the provider. Types above 999 pass through but
        // match no case, so they also reach the provider.
        int messageType = KwaiIMManagerInternal.getDefault().isFeatureEnabled(source.getTargetType()) ||
                source.getTargetType() > 999 ?
                source.getTargetType() :
                -1;
        BaseMessage messageBody = null;
        switch (messageType) {
            case 0:
                messageBody = new TextMsg(source);
                break;
            case 1:
                messageBody = new ImageMsg(source);
                break;
            case 3:
                messageBody = new AudioMsg(source);
                break;
            case 4:
                messageBody = new EmotionMsg(source);
                break;
            case 5:
                messageBody = new KwaiEmotionMsg(source);
                break;
            case 6:
                messageBody = new VideoMessage(source);
                break;
            case 200:
                messageBody = new FileMsg(source);
                break;
            case 10:
                messageBody = new NoticeMsg(source);
                break;
            case 11:
                messageBody = new ExtraMsg(source);
                break;
            case 12:
                messageBody = new ReferenceMessage(source);
                break;
            case 13:
                messageBody = new RecalledMessage(source);
                break;
            default:
                // The provider may receive -1. A null result falls back to TextMessage, so this
                // method returns null only for a null source.
                messageBody = provider.create(source, messageType);
                if (messageBody == null) { // check default provider
                    messageBody = new TextMessage(source);
                }
                break;
        }
        if (messageBody.getContentBytes() != null) {
            messageBody.parseContent(messageBody.getContentBytes());
        }
        return messageBody;
    }

    /**
     * Parses content before asking the filter so the filter sees decoded fields; on rejection the
     * caller drops this object and builds the message again through the switch.
     */
    private static boolean passesFilter(CustomMsg msg) {
        if (msg == null) {
            return false;
        }
        if (msg.getContentBytes() != null) {
            msg.parseContent(msg.getContentBytes());
        }
        return filter.accept(msg);
    }
}
