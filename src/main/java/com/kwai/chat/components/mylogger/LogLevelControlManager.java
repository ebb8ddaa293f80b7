/*
 * Keeps one shared level control per name in a static concurrent map. Every static query or setter
 * first looks up the control by name, creating a default one on first use. So a query for an
 * unknown name also registers it, and it then reports debug false, warn true and error true.
 * Setting one flag leaves the other two at those defaults.
 */
package com.kwai.chat.components.mylogger;

import java.util.concurrent.ConcurrentHashMap;

public class LogLevelControlManager {

    /**
     * Controls are only added here, never removed, so each name keeps its settings for the life of
     * the process.
     */
    private static ConcurrentHashMap<String, ILogLevelControl> sMap = new ConcurrentHashMap<>();

    /**
     * The check and the put are two separate map calls. Two threads that ask for a new name
     * together may each create a control, and the later put replaces the earlier one. A null name
     * throws NullPointerException, because ConcurrentHashMap rejects null keys.
     */
    public static ILogLevelControl getLogLevelControl(String controlName) {
        if (!sMap.containsKey(controlName)) {
            LogLevelControlImpl control = new LogLevelControlImpl(controlName);
            sMap.put(controlName, control);
        }
        // The entry is read back from the map rather than taken from the local variable, so a
        // control stored by another thread is the one returned.
        return sMap.get(controlName);
    }

    /**
     * For example, asking about "im" for the first time creates that control and returns false.
     */
    public static boolean enableDebugLog(String controlName) {
        ILogLevelControl control = getLogLevelControl(controlName);
        if (control != null) {
            return  control.enableDebugLog();
        }
        return false;
    }

    public static void setEnableDebugLog(String controlName, boolean enableDebugLog) {
        ILogLevelControl control = getLogLevelControl(controlName);
        if (control != null) {
            control.setEnableDebugLog(enableDebugLog);
        }
    }

    public static boolean enableErrorLog(String controlName) {
        ILogLevelControl control = getLogLevelControl(controlName);
        if (control != null) {
            return  control.enableErrorLog();
        }
        return false;
    }

    public static void setEnableErrorLog(String controlName, boolean enableErrorLog) {
        ILogLevelControl control = getLogLevelControl(controlName);
        if (control != null) {
            control.setEnableErrorLog(enableErrorLog);
        }
    }

    public static boolean enableWarnLog(String controlName) {
        ILogLevelControl control = getLogLevelControl(controlName);
        if (control != null) {
            return  control.enableWarnLog();
        }
        return false;
    }

    /**
     * Like the other setters, this creates the named control if it is missing before changing the
     * flag.
     */
    public static void setEnableWarnLog(String controlName, boolean enableWarnLog) {
        ILogLevelControl control = getLogLevelControl(controlName);
        if (control != null) {
            control.setEnableWarnLog(enableWarnLog);
        }
    }

}
