package com.dalrario.kwik.log;

import com.dalrario.kwik.log.model.PageContext;

import java.util.Map;

/**
 * What the app tells the log about itself: its identity, the user, the log database and upload
 * settings. Given to LogManager.init. The default methods are values that an app may leave out;
 * null leaves the field empty in the log.
 */
public interface AppInfoProvider {
    int getAppType();

    int getPlatform();

    Map<String, String> getExperimentConfig();

    String getChannel();

    String getVersionName();

    int getVersionCode();

    String getDeviceId();

    Long getUserId();

    int getCacheSizeMb();

    String getPackageName();

    boolean isLogEnabled();

    PageContext getLocation();

    String getDatabaseName();

    LogFilter getLogFilter();

    long getSessionInterval();

    long getUploadInterval();

    Long getServerTime();

    int getProductId();

    default String getUserName() {
        return null;
    }

    default String getAppName() {
        return null;
    }

    default String getAppKey() {
        return null;
    }

    default String getAppId() {
        return null;
    }

    default com.dalrario.kwik.log.page.PageContext getPageContext() {
        return null;
    }

    default String getAppInfo() {
        return null;
    }
}
