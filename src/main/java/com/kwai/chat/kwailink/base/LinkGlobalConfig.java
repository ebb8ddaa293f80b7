/*
 * Builder-style holder for the settings that KwaiLinkGlobal reads: application context, process
 * name, bind-service flag, monitor URL, heartbeat interval, crash-tracing switch and country code.
 * Each setter returns this, so calls can be chained after the constructor.
 */
package com.kwai.chat.kwailink.base;

import android.content.Context;
import android.text.TextUtils;

import com.kwai.chat.components.utils.AndroidUtils;

public class LinkGlobalConfig {
    /**
     * 4 * 60 * 1000 + 30 * 1000 = 270,000 ms, or four and a half minutes. The default interval
     * below starts at this minimum.
     */
    static final int MIN_HEART_BEAT_INTERVAL = 4*60*1000+30*1000;
    /**
     * 1,800,000 ms, or thirty minutes: the largest heartbeat interval that is accepted.
     */
    static final int MAX_HEART_BEAT_INTERVAL = 30*60*1000;
    private Context context;
    private int bindServiceFlag = 4;
    private String processName;
    private String monitorUrl;
    private int heartBeatInterval = 4*60*1000+30*1000;
    private boolean enableCrashTracing = true;
    private String countryCode;

    public LinkGlobalConfig(Context context, String processName) {
        // Must be stored before setProcessName runs, because its fallback looks up the process
        // name with this context; swapping the two steps would pass null.
        this.context = context.getApplicationContext();
        //这2个变量很重要，如果不被正确设置，后面KwaiLink的进程处理逻辑会出问题
        setProcessName(processName);
    }

    public Context getContext() {
        return context;
    }

    public boolean isEnableCrashTracing() {
        return enableCrashTracing;
    }

    public LinkGlobalConfig setEnableCrashTracing(boolean enableCrashTracing) {
        this.enableCrashTracing = enableCrashTracing;
        return this;
    }

    public int getBindServiceFlag() {
        return bindServiceFlag;
    }

    public LinkGlobalConfig setBindServiceFlag(int bindServiceFlag) {
        this.bindServiceFlag = bindServiceFlag;
        return this;
    }

    public String getProcessName() {
        return processName;
    }

    public LinkGlobalConfig setProcessName(String processName) {
        if (!TextUtils.isEmpty(processName)) {
            this.processName = processName;
        } else {
            // For a null or empty name, the name of the current process, looked up by its pid, is
            // used instead.
            this.processName  = AndroidUtils.getProcessName(context, android.os.Process.myPid());
        }
        return this;
    }

    public String getMonitorUrl() {
        return monitorUrl;
    }

    public LinkGlobalConfig setMonitorUrl(String monitorUrl) {
        this.monitorUrl = monitorUrl;
        return this;
    }

    public int getHeartBeatInterval() {
        return heartBeatInterval;
    }

    public LinkGlobalConfig setHeartBeatInterval(int heartBeatInterval) {
        // Out-of-range values are ignored without error and the previous interval stays. For
        // example, 60,000 ms leaves 270,000 in place, while both bounds themselves are accepted.
        if(heartBeatInterval>=MIN_HEART_BEAT_INTERVAL&&heartBeatInterval<=MAX_HEART_BEAT_INTERVAL){
            this.heartBeatInterval = heartBeatInterval;
        }
        return this;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public LinkGlobalConfig setCountryCode(String countryCode) {
        this.countryCode = countryCode;
        return this;
    }
}
