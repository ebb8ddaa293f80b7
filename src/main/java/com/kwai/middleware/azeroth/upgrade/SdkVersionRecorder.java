package com.kwai.middleware.azeroth.upgrade;

/**
 * Where an SDK built on the middleware records the version it runs, for the upgrade check.
 */
public interface SdkVersionRecorder {
    void recordSdkVersion(String sdkName, String sdkVersion);
}
