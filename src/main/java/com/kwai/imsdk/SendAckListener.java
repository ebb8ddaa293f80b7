package com.kwai.imsdk;

/**
 * Told when the server acknowledges a message of the open conversation, with its seq.
 */
public interface SendAckListener {

  void onAck(long seq);
}
