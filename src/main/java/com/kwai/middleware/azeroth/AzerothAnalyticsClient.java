package com.kwai.middleware.azeroth;

import android.content.Context;

import com.kwai.middleware.azeroth.configs.CommonParams;
import com.kwai.middleware.azeroth.configs.InitParams;

/**
 * Entry point of the middleware: holds the params the app hands over at start and gives the SDKs
 * built on it (log, web page, push) the context and common params.
 */
public final class AzerothAnalyticsClient {

    private static final AzerothAnalyticsClient INSTANCE = new AzerothAnalyticsClient();

    private volatile InitParams initParams;

    private AzerothAnalyticsClient() {
    }

    public static AzerothAnalyticsClient getInstance() {
        return INSTANCE;
    }

    public static AzerothAnalyticsClient get() {
        return INSTANCE;
    }

    public AzerothAnalyticsClient init(InitParams initParams) {
        this.initParams = initParams;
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
}
