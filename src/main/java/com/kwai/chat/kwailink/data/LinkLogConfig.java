package com.kwai.chat.kwailink.data;

import com.kwai.chat.components.mylogger.MyLogConfig;

import java.io.File;

/**
 * Log settings of the link: those of MyLogConfig, plus a switch for the whole link log.
 */
public class LinkLogConfig extends MyLogConfig {

    private boolean enableLinkLog = true;

    public LinkLogConfig(File logFileRootFolder) {
        super(logFileRootFolder, "KwaiLink");
    }

    public boolean isEnableLinkLog() {
        return enableLinkLog;
    }

    public void setEnableLinkLog(boolean enableLinkLog) {
        this.enableLinkLog = enableLinkLog;
    }
}
