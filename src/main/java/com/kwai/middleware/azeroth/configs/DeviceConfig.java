package com.kwai.middleware.azeroth.configs;

/**
 * Device figures that an SDK hands to the middleware: screen size, memory and storage in MB, CPU,
 * SoC and board names, and the stored hardware encode test results (null when none is stored).
 */
public interface DeviceConfig extends SdkConfig {

    int getScreenWidth();

    int getScreenHeight();

    long getMemoryTotalSize();

    long getMemoryAvailableSize();

    int getCpuCoreCount();

    int getCpuMaxFrequency();

    long getRomTotalSize();

    long getRomAvailableSize();

    String getSocName();

    String getBoardPlatform();

    Boolean getHardwareEncodeTestResult();

    Boolean getHardwareEncodeCrashHappened();

    Integer getHardwareEncodeTestSuccessResolution();

    Long getHardwareEncodeTestSuccessAverageCostTime();
}
