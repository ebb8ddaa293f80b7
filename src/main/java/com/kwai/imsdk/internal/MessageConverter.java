/*
 * Converts a ConversationSource to a BaseMessage and tests whether a Conversation is kept.
 */
package com.kwai.imsdk.internal;

import com.kwai.imsdk.Conversation;
import com.kwai.imsdk.internal.dataobj.ConversationSource;
import com.kwai.imsdk.msg.BaseMessage;

public interface MessageConverter {
  BaseMessage convert(ConversationSource conversationSource);

  boolean shouldKeep(Conversation conversation);
}
