/*
 * Holds the logger's settings: identity values fixed at construction, flags such as enabled and
 * levelMask, and buffer and file limits that Logger.init reads. Device and user values are not
 * stored but fetched from the analytics client's common parameters on each call, so they reflect
 * current values.
 */
package com.kwai.logger;

import com.kwai.logger.utils.Checks;
import com.kwai.middleware.azeroth.AzerothAnalyticsClient;

public final class LogConfig {


    private final String category;
    private final String appName;
    /**
     * 1024 * 1024 = 1,048,576 bytes; flushSize defaults to this, and Logger passes it on as the
     * maximum log file size.
     */
    private final int maxFileSize = 1024 * 1024;
    private final int maxFileCount = 20;
    private final String serverUrl;
    private int retryCount = 3;
    private int flushSize = maxFileSize;
    private int cacheCount = 20;
    private boolean enabled = true;
    /**
     * 63 has the low six bits set, covering each level value 2, 4, 8 and 16 that Logger writes.
     */
    private int levelMask = 63;
    private long uploadInterval = 0;


    public LogConfig(String category,
                     String appName,
                     String clientId,
                     String serverUrl) {

        // clientId is only validated here and not kept; an empty clientId or appName is rejected
        // before any field is assigned.
        Checks.checkNotEmpty(clientId, "sid");
        Checks.checkNotEmpty(appName, "appName");

        this.category = category;
        this.appName = appName;
        this.serverUrl = serverUrl;
    }


    public String getUserId() {
        return AzerothAnalyticsClient.getInstance().getCommonParams().getUserId();
    }

    public String getCategory() {
        return category;
    }

    public String getServerUrl() {
        return serverUrl;
    }

    public String getAppName() {
        return appName;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean b) {
        this.enabled = b;
    }

    public int getLevelMask() {
        return levelMask;
    }

    public void setLevelMask(int value) {
        this.levelMask = value;
    }

    public int getRetryCount() {
        return retryCount;
    }

    public int getFlushSize() {
        return flushSize;
    }

    public int getCacheCount() {
        return cacheCount;
    }

    public String getAppVersion() {
        return AzerothAnalyticsClient.getInstance().getCommonParams().getAppVersion();
    }

    public String getDeviceToken() {
        return AzerothAnalyticsClient.getInstance().getCommonParams().getDeviceToken();
    }

    public String getDeviceModel() {
        return AzerothAnalyticsClient.getInstance().getCommonParams().getDeviceModel();
    }

    public String getChannel() {
        return AzerothAnalyticsClient.getInstance().getCommonParams().getChannel();
    }

    public boolean isRemoteEnabled() {
        return AzerothAnalyticsClient.getInstance().getCommonParams().isRemoteEnabled();
    }
}
