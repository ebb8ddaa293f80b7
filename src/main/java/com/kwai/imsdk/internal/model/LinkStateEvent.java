/*
 * Mutable pair of an int seq and a long timestamp, both exposed as public fields.
 */
package com.kwai.imsdk.internal.model;

public class LinkStateEvent {
    public int seq;
    public long timestamp;

    public LinkStateEvent(int seq, long timestamp) {
        this.seq = seq;
        this.timestamp = timestamp;
    }
}
