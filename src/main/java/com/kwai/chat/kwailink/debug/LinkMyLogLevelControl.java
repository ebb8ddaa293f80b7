package com.kwai.chat.kwailink.debug;

/**
 * Switches for the link client's own log lines, set from the service side's levels.
 */
public class LinkMyLogLevelControl {

    private static volatile boolean sEnableDebugLog = true;
    private static volatile boolean sEnableWarnLog = true;
    private static volatile boolean sEnableErrorLog = true;

    public static boolean enableDebugLog() {
        return sEnableDebugLog;
    }

    public static boolean enableWarnLog() {
        return sEnableWarnLog;
    }

    public static boolean enableErrorLog() {
        return sEnableErrorLog;
    }

    public static void setEnableDebugLog(boolean enable) {
        sEnableDebugLog = enable;
    }

    public static void setEnableWarnLog(boolean enable) {
        sEnableWarnLog = enable;
    }

    public static void setEnableErrorLog(boolean enable) {
        sEnableErrorLog = enable;
    }
}
