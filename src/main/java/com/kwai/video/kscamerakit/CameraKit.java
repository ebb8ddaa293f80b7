package com.kwai.video.kscamerakit;

import android.app.Application;

import com.kwai.middleware.azeroth.AzerothAnalyticsClient;
import com.kwai.middleware.azeroth.configs.SdkConfig;
import com.kwai.video.kscamerakit.log.Logger;
import com.kwai.video.kscamerakit.params.DeviceParams;

/**
 * Entry of the camera kit. init gives it the application before Azeroth starts, so that Azeroth
 * can read the device figures through getSdkConfig; prepare reads the kit's remote config once
 * Azeroth runs.
 */
public class CameraKit {
    private static final String TAG = "CameraKit";
    private static final CameraKit INSTANCE = new CameraKit();

    private DeviceParams deviceParams;
    private volatile CameraKitConfig config = new CameraKitConfig();

    private CameraKit() {
    }

    public static CameraKit getInstance() {
        return INSTANCE;
    }

    public void init(Application application) {
        deviceParams = new DeviceParams(application);
    }

    public void prepare() {
        try {
            CameraKitConfig remote = AzerothAnalyticsClient.get().getConfigManager()
                    .getConfig("kscamerakit", CameraKitConfig.class);
            if (remote != null) {
                config = remote;
            }
        } catch (Exception e) {
            Logger.error(TAG, "kscamerakit config unreadable", e);
        }
    }

    /**
     * @return the device figures, or null before init
     */
    public SdkConfig getSdkConfig() {
        return deviceParams;
    }

    public CameraKitConfig getConfig() {
        return config;
    }
}
