/*
 * Signal event for one message seq whose status reads -999 until setStatus is called.
 */
package com.kwai.imsdk.internal.model;

public class MsgSendStateEvent extends SignalEvent {

    /**
     * The -1 initializer is always overwritten by the only constructor.
     */
    private int seq = -1;
    private int status = -999;


    public MsgSendStateEvent(int seq) {
        this.seq = seq;
    }

    public int getSeq() {
        return seq;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
