package com.kwai.chat.kwailink.monitor;

import com.kwai.chat.kwailink.data.PacketData;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Hands the link's figures to every monitor added; with none added they go nowhere.
 */
public class MonitorAgent {

    private static final List<IMonitor> monitors = new CopyOnWriteArrayList<>();

    public static void addMonitor(IMonitor monitor) {
        if (monitor != null && !monitors.contains(monitor)) {
            monitors.add(monitor);
        }
    }

    public static void removeMonitor(IMonitor monitor) {
        monitors.remove(monitor);
    }

    public static void onMonitor(String clientIp, String serverIp, int serverPort, String commandName,
                                 int errorCode, int timeCost, long seqId, int apnType, String apnName) {
        for (IMonitor monitor : monitors) {
            monitor.onMonitor(clientIp, serverIp, serverPort, commandName, errorCode, timeCost, seqId,
                    apnType, apnName);
        }
    }

    public static void onPacketData(PacketData packetData, int length, boolean isSend) {
        for (IMonitor monitor : monitors) {
            monitor.onPacketData(packetData, length, isSend);
        }
    }

    public static void onSessionOpened(int timeCost) {
        for (IMonitor monitor : monitors) {
            monitor.reportSessionOpen(timeCost);
        }
    }

    public static void logoff() {
        for (IMonitor monitor : monitors) {
            monitor.logoff();
        }
    }
}
