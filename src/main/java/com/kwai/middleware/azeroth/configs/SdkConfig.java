package com.kwai.middleware.azeroth.configs;

/**
 * Settings an SDK hands to the middleware with InitParams.getSdkConfig().
 */
public interface SdkConfig {
}
