package com.kwai.imsdk.internal.model;

/**
 * A conversation read up to a seq, on this device or another; the tag names the user's sub-biz.
 */
public class ReadMsgEvent extends SignalEvent {

    public final String target;
    public final int targetType;
    public final long readSeq;

    public ReadMsgEvent(String target, int targetType, long readSeq) {
        this.target = target;
        this.targetType = targetType;
        this.readSeq = readSeq;
    }
}
