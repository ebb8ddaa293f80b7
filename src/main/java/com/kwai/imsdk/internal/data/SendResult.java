/*
 * Carries the result of a send: a code and message, the raw response payload, and an optional
 * MessageUpdate of seqs and counts.
 */
package com.kwai.imsdk.internal.data;

import com.kwai.imsdk.internal.client.MessageSDKErrorCode;

public class SendResult {

  private final int code;
  private final String msg;
  private final byte[] payload;
  private final MessageUpdate extra;

  /**
   * Takes code and msg from the error constant; extra is always null for results built this way.
   */
  public SendResult(MessageSDKErrorCode.ERROR errorCode, byte[] payload) {
    this.code = errorCode.code;
    this.msg = errorCode.msg;
    this.payload = payload;
    this.extra = null;
  }

  /**
   * Fields are stored as given; payload and extra may be null.
   */
  public SendResult(int code, String msg, byte[] payload, MessageUpdate extra) {
    this.extra = extra;
    this.payload = payload;
    this.msg = msg;
    this.code = code;
  }

  public int getCode() {
    return code;
  }

  public String getMsg() {
    return msg;
  }

  public byte[] getPayload() {
    return payload;
  }

  public MessageUpdate getExtra() {
    return extra;
  }

  /**
   * Immutable set of three seqs and three counts, each set once in the constructor.
   */
  public static class MessageUpdate {
    public final long startSeq;
    public final long endSeq;
    public final long lastSeq;
    public final int firstCount;
    public final int secondCount;
    public final int thirdCount;

    public MessageUpdate(long startSeq, long endSeq, long lastSeq, int firstCount,
        int secondCount, int thirdCount) {
      this.startSeq = startSeq;
      this.endSeq = endSeq;
      this.lastSeq = lastSeq;
      this.firstCount = firstCount;
      this.secondCount = secondCount;
      this.thirdCount = thirdCount;
    }
  }
}
