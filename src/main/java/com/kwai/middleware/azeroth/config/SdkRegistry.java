package com.kwai.middleware.azeroth.config;

import com.kwai.middleware.azeroth.upgrade.SdkUpgradeChecker;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * The SDKs running on the middleware and their versions; each is recorded for the upgrade check.
 */
public class SdkRegistry {
    private final Map<String, String> versions = new HashMap<>();

    public void register(String sdkName, String sdkVersion) {
        synchronized (this) {
            versions.put(sdkName, sdkVersion);
        }
        SdkUpgradeChecker.getInstance().recordSdkVersion(sdkName, sdkVersion);
    }

    public synchronized Map<String, String> getVersions() {
        return Collections.unmodifiableMap(new HashMap<>(versions));
    }
}
