package com.kwai.imsdk.internal.data;

import com.kwai.imsdk.Conversation;

/**
 * Pairs a type code with a conversation.
 */
public class MsgSeqRecord {
  /**
   * The fields are public and can be reassigned after construction.
   */
  public int type;
  public Conversation data;

  public MsgSeqRecord(int type, Conversation data) {
    this.type = type;
    this.data = data;
  }
}
