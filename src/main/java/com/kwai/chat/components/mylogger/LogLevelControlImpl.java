/*
 * Holds the three level switches for one named control in plain fields, starting with debug off
 * and warn and error on. It has no synchronization, so a change made on one thread has no
 * guaranteed visibility on another.
 */
package com.kwai.chat.components.mylogger;

public final class LogLevelControlImpl implements ILogLevelControl{
    /**
     * Debug starts off, so debug output needs an explicit opt-in.
     */
    private boolean enableDebugLevel = false;
    private boolean enableWarnLevel = true;
    private boolean enableErrorLevel = true;

    /**
     * The name is stored here but no method in this class reads it.
     */
    private String controlName;

    public LogLevelControlImpl(String controlName) {
        this.controlName = controlName;
    }

    @Override
    public boolean enableDebugLog() {
        return enableDebugLevel;
    }

    @Override
    public void setEnableDebugLog(boolean enableDebugLog) {
        this.enableDebugLevel = enableDebugLog;
    }

    @Override
    public boolean enableWarnLog() {
        return enableWarnLevel;
    }

    @Override
    public void setEnableWarnLog(boolean enableWarnLog) {
        this.enableWarnLevel = enableWarnLog;
    }

    @Override
    public boolean enableErrorLog() {
        return enableErrorLevel;
    }

    @Override
    public void setEnableErrorLog(boolean enableErrorLog) {
        this.enableErrorLevel = enableErrorLog;
    }
}
