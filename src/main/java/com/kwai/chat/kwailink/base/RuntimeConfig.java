package com.kwai.chat.kwailink.base;

/**
 * Run-time switches of the link: power saving after a quiet spell, and the check for a connection
 * that looks open but carries nothing.
 */
public class RuntimeConfig {

    private boolean enablePowerSave;
    private long powersaveTimespanMillis = 5 * 60 * 1000L;
    private boolean enableCheckFakeConnection = false;
    private long checkFakeConnectionTimespanMillis = 60 * 1000L;

    public RuntimeConfig(boolean enablePowerSave) {
        this.enablePowerSave = enablePowerSave;
    }

    public boolean isEnablePowerSave() {
        return enablePowerSave;
    }

    public long getPowersaveTimespanMillis() {
        return powersaveTimespanMillis;
    }

    public boolean isEnableCheckFakeConnection() {
        return enableCheckFakeConnection;
    }

    public void setEnableCheckFakeConnection(boolean enableCheckFakeConnection) {
        this.enableCheckFakeConnection = enableCheckFakeConnection;
    }

    public long getCheckFakeConnectionTimespanMillis() {
        return checkFakeConnectionTimespanMillis;
    }

    public void setCheckFakeConnectionTimespanMillis(long checkFakeConnectionTimespanMillis) {
        this.checkFakeConnectionTimespanMillis = checkFakeConnectionTimespanMillis;
    }
}
