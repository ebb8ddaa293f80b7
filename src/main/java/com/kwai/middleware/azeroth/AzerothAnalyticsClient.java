package com.kwai.middleware.azeroth;

import android.content.Context;

import com.kwai.middleware.azeroth.config.ConfigManager;
import com.kwai.middleware.azeroth.config.SdkRegistry;
import com.kwai.middleware.azeroth.configs.CommonParams;
import com.kwai.middleware.azeroth.configs.InitParams;
import com.kwai.middleware.azeroth.logger.EventLogger;
import com.kwai.middleware.azeroth.network.ApiRequester;
import com.kwai.middleware.azeroth.upgrade.SdkUpgradeChecker;
import com.kwai.middleware.azeroth.utils.NetworkUtils2;

/**
 * Entry point of the middleware: holds the params the app hands over at start and gives the SDKs
 * built on it (log, web page, push) the context and common params.
 */
public final class AzerothAnalyticsClient {

    private static final AzerothAnalyticsClient INSTANCE = new AzerothAnalyticsClient();

    private volatile InitParams initParams;

    private volatile EventLogger eventLogger;

    private final SdkRegistry sdkRegistry = new SdkRegistry();

    private final ConfigManager configManager = new ConfigManager();

    private AzerothAnalyticsClient() {
    }

    public static AzerothAnalyticsClient getInstance() {
        return INSTANCE;
    }

    public static AzerothAnalyticsClient get() {
        return INSTANCE;
    }

    /**
     * Keeps the params and starts the SDK upgrade check, which runs only where it is enabled.
     */
    public AzerothAnalyticsClient init(InitParams initParams) {
        this.initParams = initParams;
        SdkUpgradeChecker.getInstance().checkUpgrade();
        return this;
    }

    /**
     * Throws until init() has been called.
     */
    public InitParams getInitParams() {
        if (initParams == null) {
            throw new IllegalStateException("AzerothAnalyticsClient.init() has not been called");
        }
        return initParams;
    }

    public CommonParams getCommonParams() {
        return getInitParams().getCommonParams();
    }

    public Context getContext() {
        return getCommonParams().getApplication();
    }

    public boolean isDebug() {
        return getCommonParams().isDebug();
    }

    public boolean isDebugMode() {
        return getInitParams().isDebugMode();
    }

    public boolean isSdkUpgradeCheckEnabled() {
        return getInitParams().isSdkUpgradeCheckEnabled();
    }

    /**
     * The log SDK sets the logger the middleware's events go through when it starts.
     */
    public void setEventLogger(EventLogger eventLogger) {
        this.eventLogger = eventLogger;
    }

    /**
     * Throws until a log SDK has set its logger.
     */
    public EventLogger getEventLogger() {
        if (eventLogger == null) {
            throw new IllegalStateException("no event logger has been set");
        }
        return eventLogger;
    }

    /**
     * "" while the device is online, else why it is not; web pages load from their cache when
     * offline.
     */
    public String getNetworkStatus() {
        return NetworkUtils2.isNetworkConnected(getContext()) ? "" : "offline";
    }

    public ApiRequester.Builder newApiRequesterBuilder(String sdkName) {
        return new ApiRequester.Builder(sdkName);
    }

    public SdkRegistry getSdkRegistry() {
        return sdkRegistry;
    }

    public ConfigManager getConfigManager() {
        return configManager;
    }
}
