/*
 * Base for packet processors: setPacketData stores the packet and copies its subBiz, and must run
 * before process, which each subclass implements against packetData and subBiz.
 */
package com.kwai.imsdk.internal.read;

import com.kwai.chat.kwailink.data.PacketData;

public abstract class MsgTask {

    protected int targetType;

    PacketData packetData;

    protected String subBiz;

    public MsgTask setPacketData(PacketData data) {
        this.packetData = data;
        subBiz = data.getSubBiz();
        return this;
    }

    public abstract void process();
}
