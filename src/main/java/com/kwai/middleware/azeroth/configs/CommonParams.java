package com.kwai.middleware.azeroth.configs;

import android.app.Application;

/**
 * The app's identity, user and device values that the SDKs attach to their requests and logs.
 */
public interface CommonParams {

    Application getApplication();

    String getProductName();

    String getDeviceId();

    String getExtraId();

    String getChannel();

    String getUserId();

    String getToken();

    String getServiceToken();

    String getTokenSecret();

    boolean isDebug();

    boolean isTestEnv();

    String getAppVersion();

    String getVersion();

    String getKpn();

    String getKpf();

    String getLanguage();

    String getCountryCode();

    String getModel();

    String getDeviceModel();

    String getDeviceToken();

    String getSystem();

    double getLatitude();

    double getLongitude();

    boolean isRemoteEnabled();
}
