/*
 * Builds a BaseMessage from a ConversationSource and a visibility value; it is installed through
 * KwaiIMManager.setMessageFactory.
 */
package com.kwai.imsdk;

import com.kwai.imsdk.internal.dataobj.ConversationSource;
import com.kwai.imsdk.msg.BaseMessage;

public interface MessageFactory {

    BaseMessage create(ConversationSource key, int visibility);

}
