package com.kwai.middleware.azeroth.configs;

import com.kwai.middleware.azeroth.network.NetworkConfig;

/**
 * What the app gives AzerothAnalyticsClient.init().
 */
public interface InitParams {

    CommonParams getCommonParams();

    SdkConfig getSdkConfig();

    NetworkConfig getNetworkConfig();

    default boolean isDebugMode() {
        return getCommonParams().isDebug();
    }

    default boolean isTestEnv() {
        return getCommonParams().isTestEnv();
    }

    /**
     * Whether SDKs needing an upgrade are checked for and prompted; off unless the app turns it
     * on.
     */
    default boolean isSdkUpgradeCheckEnabled() {
        return false;
    }

    default String getProductName() {
        return getCommonParams().getProductName();
    }
}
