/*
 * Signal event carrying a public, mutable list of MsgSeqRecord entries, stored as passed to the
 * constructor.
 */
package com.kwai.imsdk.internal.model;

import com.kwai.imsdk.internal.data.MsgSeqRecord;

import java.util.List;

public class MsgListEvent extends SignalEvent {
    public List<MsgSeqRecord> entities;


    public MsgListEvent(List<MsgSeqRecord> entities) {
        this.entities = entities;
    }
}
