/*
 * Holds a list of messages with a separate count that is stored as given, not taken from the list
 * size.
 */
package com.kwai.imsdk.internal.data;

import com.kwai.imsdk.msg.BaseMessage;

import java.util.List;

public class MessageBatch {

  private final List<BaseMessage> messages;
  private final int count;

  public MessageBatch(int count, List<BaseMessage> messages) {
    this.messages = messages;
    this.count = count;
  }

  public List<BaseMessage> getMessages() {
    return messages;
  }

  public int getCount() {
    return count;
  }
}
