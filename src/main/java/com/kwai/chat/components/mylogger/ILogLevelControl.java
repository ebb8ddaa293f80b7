/*
 * Contract for reading and toggling three per-level logging switches: debug, warn and error.
 */
package com.kwai.chat.components.mylogger;

public interface ILogLevelControl {
    boolean enableDebugLog();

    void setEnableDebugLog(boolean enableDebugLog);

    boolean enableWarnLog();

    void setEnableWarnLog(boolean enableWarnLog);

    boolean enableErrorLog();

    void setEnableErrorLog(boolean enableErrorLog);
}
