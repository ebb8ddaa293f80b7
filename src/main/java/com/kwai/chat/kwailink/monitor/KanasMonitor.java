/*
 * Turns link monitor callbacks into custom statistic events sent through the analytics client's
 * event logger, one event per call, with nothing stored or batched. Every event starts from a
 * fresh map holding app id, IM SDK version and link version, and each call then adds its own keys.
 * onMonitor does double duty: it first derives a connection-status event from the command name and
 * error code, then always sends the raw monitor record. A count of successful registrations is
 * kept across calls and cleared by logoff, and it decides whether launch or reconnect event names
 * are used.
 */
package com.kwai.chat.kwailink.monitor;

import android.text.TextUtils;
import android.util.Pair;

import com.kwai.chat.kwailink.base.KwaiLinkGlobal;
import com.kwai.chat.kwailink.config.ConfigManager;
import com.kwai.chat.kwailink.data.PacketData;
import com.kwai.chat.kwailink.session.SessionManager;
import com.kwai.chat.kwailink.utils.NetworkUtils;
import com.kwai.middleware.azeroth.AzerothAnalyticsClient;

import java.util.HashMap;
import java.util.Map;

/**
 * Monitor that forwards connection and traffic events as named custom events through the azeroth
 * reporter under the "link" SDK name, instead of batching and posting them itself.
 */
class KanasMonitor implements IMonitor {

    private static final String TAG = "KanasMonitor";
    // kanas sdk name
    private static final String SDK_NAME = "link";

    /**
     * Sent unchanged as the linkVersion value in every event map.
     */
    private String mLinkVersion = "2.3.7";
    /**
     * Kept as a string because it goes straight into the string-valued event maps; until init runs
     * it is null, and getBasicLogInfoMap falls back to the global app id.
     */
    private String mAppId;
    private String mImSdkVersion;
    private long mUserId;
    /**
     * Counts "Basic.Register" results with error code 0; a value above 1 means an earlier
     * registration already succeeded, so session events are named as reconnects rather than
     * launches.
     */
    private int mRegisterSuccessCount;

    KanasMonitor() {
    }

    @Override
    public void init(int appId, String channel, String deviceId, long userId, String appVersion, String monitorUrl) {
        mAppId = String.valueOf(appId);
        mUserId = userId;
        // Read once here; if it comes back empty, getBasicLogInfoMap repeats the lookup on each
        // event.
        mImSdkVersion = getImSdkVersion();
    }

    /**
     * Looks the version up in the client app's extension info map and returns an empty string when
     * that map is null.
     */
    private String getImSdkVersion() {
        if (KwaiLinkGlobal.getClientAppInfo().getExtensionInfoMap() != null) {
            return KwaiLinkGlobal.getClientAppInfo().getExtensionInfoMap().get(LogParamKey.IM_SDK_VERSION);
        }
        return "";
    }

    @Override
    public void logoff() {
        // Resetting the counter makes the next successful session after a new login report as a
        // launch again.
        mUserId = 0;
        mRegisterSuccessCount = 0;
    }

    @Override
    public void onMonitor(String clientIp, String serverIp, int serverPort, String commandName, int errorCode, int timeCost, long seqId, int apnType, String apnName) {

        // Runs before the monitor record, so connection-status events are sent first; for commands
        // it does not recognise it sends nothing.
        reportLoginStatus(commandName, errorCode, timeCost);

        Map<String, String> logInfoMap = getBasicLogInfoMap();

        logInfoMap.put("clientIp", clientIp);
        logInfoMap.put("serverIp", serverIp);
        logInfoMap.put("serverPort", String.valueOf(serverPort));
        logInfoMap.put(LogParamKey.COMMAND, commandName);
        logInfoMap.put(LogParamKey.ERROR_CODE, String.valueOf(errorCode));
        logInfoMap.put("cost", String.valueOf(timeCost));
        logInfoMap.put("seqId", String.valueOf(seqId));
        logInfoMap.put("apnType", String.valueOf(apnType));
        logInfoMap.put("apnName", apnName);
        logInfoMap.put("uid", String.valueOf(mUserId));

        // Adds the master session's address, so the record carries both the caller-supplied server
        // ip and the address the session manager currently holds.
        addServerAddress(logInfoMap, true);

        // Logging failures are swallowed so that monitoring never throws into the connection code
        // that called it.
        try {
            AzerothAnalyticsClient.getInstance().getEventLogger().logCustomStat(SDK_NAME, "", LogEventKey.IMSDK_TCPLINK_MONITOR_DATA, logInfoMap);
        } catch (Throwable tr) {

        }
    }

    @Override
    public void onMonitorImmediately(String clientIp, String serverIp, int serverPort, String commandName, int errorCode, int timeCost, long seqId, int apnType, String apnName) {
        // Nothing is queued here, so immediate and regular monitoring behave identically.
        onMonitor(clientIp, serverIp, serverPort, commandName, errorCode, timeCost, seqId, apnType, apnName);
    }

    /**
     * Nothing is stored locally, so there is nothing to delete.
     */
    @Override
    public void deleteAllData() {
    }

    @Override
    public void onPacketData(PacketData packetData, int length, boolean isSend) {
        // A null packet is dropped silently; otherwise the packet's sub-business becomes the
        // event's sub-business, and reportCustomEvent maps a null value to an empty string.
        if (packetData != null) {
            Map<String, String> logInfoMap = getBasicLogInfoMap();
            logInfoMap.put(LogParamKey.COMMAND, packetData.getCommand());
            logInfoMap.put(LogParamKey.FROM, isSend ? "sender" : "receiver");
            logInfoMap.put(LogParamKey.PACKET_LENGTH, String.valueOf(length));
            reportCustomEvent(LogEventKey.IMSDK_NETWORK_FLOWCOST, packetData.getSubBiz(), logInfoMap);
        }
    }

    @Override
    public void reportSessionOpen(int timeCost) {
        Map<String, String> logInfoMap = getBasicLogInfoMap();
        logInfoMap.put(LogParamKey.TIME_COST, String.valueOf(timeCost));
        // Example: after one successful register the count is 1 and this sends
        // IMSDK_TCPLINK_LAUNCH_SUCCESS; after a second one the count is 2 and it sends
        // IMSDK_TCPLINK_RECONNECT_SUCCESS.
        reportCustomEvent(mRegisterSuccessCount > 1 ? LogEventKey.IMSDK_TCPLINK_RECONNECT_SUCCESS : LogEventKey.IMSDK_TCPLINK_LAUNCH_SUCCESS, "", logInfoMap);
    }

    /**
     * 上报连接状态相关信息 （socket、session）
     */
    private void reportLoginStatus(String commandName, int errorCode, int timeCost) {
        Map<String, String> logBodyParamMap = getBasicLogInfoMap();

        // Stays null in every case that should not emit an event, and reportCustomEvent treats
        // null as send nothing.
        String eventKey = null;
        switch (commandName) {
            case "KwaiLink.Socket":
                if (errorCode == 0) {
                    logBodyParamMap.put(LogParamKey.TIME_COST, String.valueOf(timeCost));
                    // A successful socket reports the master session address, while a failed one
                    // reports the session manager's last connect address.
                    addServerAddress(logBodyParamMap, true);
                    eventKey = LogEventKey.IMSDK_TCPLINK_SOCKET_CONNECT_SUCCESS;
                } else {
                    logBodyParamMap.put(LogParamKey.ERROR_CODE, String.valueOf(errorCode));
                    addServerAddress(logBodyParamMap, false);
                    eventKey = LogEventKey.IMSDK_TCPLINK_SOCKET_CONNECT_FAILED;
                }
                break;
            case "KwaiLink.Session":
                // Only error code 2 of the session command produces an event; any other session
                // result leaves eventKey null.
                if (errorCode == 2) {

                    // The ping runs synchronously on the calling thread; the result is recorded as
                    // 1 when it returns a positive value and 2 otherwise.
                    int pingResult = NetworkUtils.ping(ConfigManager.getPingDomain()) > 0 ? 1 : 2;
                    logBodyParamMap.put(LogParamKey.PING_RESULT, String.valueOf(pingResult));
                    addServerAddress(logBodyParamMap, false);

                    eventKey = mRegisterSuccessCount > 1 ? LogEventKey.IMSDK_TCPLINK_RECONNECT_FAILED : LogEventKey.IMSDK_TCPLINK_LAUNCH_FAILED;
                }
                break;
            case "Basic.Register":
                if (errorCode == 0) {
                    // Registration only updates the counter; no event is sent for it because
                    // eventKey stays null.
                    mRegisterSuccessCount++;
                }
                break;
            default:
                break;
        }
        reportCustomEvent(eventKey, "", logBodyParamMap);
    }

    /**
     * Shared send path: it skips null or empty event keys and swallows any logger failure.
     */
    private void reportCustomEvent(String eventKey, String subBiz, Map<String, String> logInfoMap) {
        try {
            if (!TextUtils.isEmpty(eventKey)) {
                AzerothAnalyticsClient.getInstance().getEventLogger().logCustomStat(SDK_NAME, subBiz == null ? "" : subBiz, eventKey, logInfoMap);
            }
        } catch (Throwable tr) {

        }
    }

    /**
     * Builds a new map on every call, so callers can add keys without affecting other events; app
     * id and IM SDK version are looked up afresh while the stored values are empty.
     */
    private Map<String, String> getBasicLogInfoMap() {
        Map<String, String> logBodyParamMap = new HashMap<>();
        logBodyParamMap.put(LogParamKey.APP_ID, TextUtils.isEmpty(mAppId) ? String.valueOf(KwaiLinkGlobal.getAppId()) : mAppId);
        logBodyParamMap.put(LogParamKey.IM_SDK_VERSION, TextUtils.isEmpty(mImSdkVersion) ? getImSdkVersion() : mImSdkVersion);
        logBodyParamMap.put(LogParamKey.LINK_VERSION, mLinkVersion);
        return logBodyParamMap;
    }

    /**
     * Fills serverLinkIp and serverLinkPort from either the master session address or the last
     * connect address; if the chosen address is null, both keys are left out.
     */
    private void addServerAddress(Map<String, String> logInfoMap, boolean isMaster) {
        Pair<String, Integer> serverAddress = null;
        if (isMaster) {
            serverAddress = SessionManager.getInstance().getMasterSessionServerAddress();
        } else {
            serverAddress = SessionManager.getInstance().getLastConnectAddress();
        }
        if (serverAddress != null) {
            logInfoMap.put(LogParamKey.SERVER_LINK_IP, serverAddress.first);
            logInfoMap.put(LogParamKey.SERVER_LINK_PORT, String.valueOf(serverAddress.second));
        }
    }

    /**
     * Event names passed to the logger; each value equals its constant's name.
     */
    private interface LogEventKey {
        String IMSDK_TCPLINK_LAUNCH_SUCCESS = "IMSDK_TCPLINK_LAUNCH_SUCCESS";

        String IMSDK_TCPLINK_LAUNCH_FAILED = "IMSDK_TCPLINK_LAUNCH_FAILED";

        String IMSDK_TCPLINK_RECONNECT_FAILED = "IMSDK_TCPLINK_RECONNECT_FAILED";

        String IMSDK_TCPLINK_RECONNECT_SUCCESS = "IMSDK_TCPLINK_RECONNECT_SUCCESS";

        String IMSDK_TCPLINK_SOCKET_CONNECT_SUCCESS = "IMSDK_TCPLINK_SOCKET_CONNECT_SUCCESS";

        String IMSDK_TCPLINK_SOCKET_CONNECT_FAILED = "IMSDK_TCPLINK_SOCKET_CONNECT_FAILED";

        String IMSDK_NETWORK_FLOWCOST = "IMSDK_NETWORK_FLOWCOST";

        String IMSDK_TCPLINK_MONITOR_DATA = "IMSDK_TCPLINK_MONITOR_DATA";
    }

    /**
     * Keys used in the event maps.
     */
    private interface LogParamKey {
        String IM_SDK_VERSION = "imsdkVersion";

        String TIME_COST = "timeCost";

        String ERROR_CODE = "errorCode";

        String APP_ID = "appId";

        String LINK_VERSION = "linkVersion";

        String SERVER_LINK_IP = "serverLinkIp";

        String SERVER_LINK_PORT = "serverLinkPort";

        String PING_RESULT = "pingResult";

        String FROM = "from";

        String COMMAND = "command";

        String PACKET_LENGTH = "packetLength";
    }
}
