package com.kuaishou.android.vader.persistent;

import com.kuaishou.android.vader.Channel;

/**
 * One stored log: its payload and the sequence ids it was given when stored. A log without a
 * custom type has "" as its type and 0 as its custom sequence id.
 */
public final class LogRecord {
  private final int seqId;
  private final Channel channelType;
  private final int channelSeqId;
  private final String customType;
  private final int customSeqId;
  private final long clientTimestamp;
  private final byte[] payload;

  public LogRecord(int seqId, Channel channelType, int channelSeqId, String customType,
      int customSeqId, long clientTimestamp, byte[] payload) {
    this.seqId = seqId;
    this.channelType = channelType;
    this.channelSeqId = channelSeqId;
    this.customType = customType == null ? "" : customType;
    this.customSeqId = customSeqId;
    this.clientTimestamp = clientTimestamp;
    this.payload = payload;
  }

  public int seqId() {
    return seqId;
  }

  public Channel channelType() {
    return channelType;
  }

  public int channelSeqId() {
    return channelSeqId;
  }

  public String customType() {
    return customType;
  }

  public int customSeqId() {
    return customSeqId;
  }

  public long clientTimestamp() {
    return clientTimestamp;
  }

  public byte[] payload() {
    return payload;
  }
}
