package com.kwai.chat.kwailink.monitor;

import com.kwai.chat.kwailink.data.PacketData;

/**
 * A sink for the link's quality figures: each command's result and time, the packets sent and
 * received, and how long opening a session took.
 */
public interface IMonitor {

    void init(int appId, String channel, String deviceId, long userId, String appVersion, String monitorUrl);

    void logoff();

    void onMonitor(String clientIp, String serverIp, int serverPort, String commandName, int errorCode,
                   int timeCost, long seqId, int apnType, String apnName);

    void onMonitorImmediately(String clientIp, String serverIp, int serverPort, String commandName,
                              int errorCode, int timeCost, long seqId, int apnType, String apnName);

    void deleteAllData();

    void onPacketData(PacketData packetData, int length, boolean isSend);

    void reportSessionOpen(int timeCost);
}
