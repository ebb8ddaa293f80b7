/*
 * Every getter reads afresh and nothing is cached. Hardware figures come from DeviceInfo using the
 * application context. Encode-test figures come from the HardwareEncodeManager singleton, and any
 * of them may be null before a test result is stored. toString joins all figures into one
 * comma-separated line.
 */
package com.kwai.video.kscamerakit.params;

import android.content.Context;

import com.kwai.middleware.azeroth.configs.DeviceConfig;
import com.kwai.video.kscamerakit.device.DeviceInfo;
import com.kwai.video.kscamerakit.hardware.HardwareEncodeManager;

/**
 * Supplies device figures through DeviceConfig. Building one also initialises
 * HardwareEncodeManager.
 */
public class DeviceParams implements DeviceConfig {

  private final Context context;
  public DeviceParams(Context context) {
    // Only the application context is kept, so an Activity passed in is not retained. The same
    // context is handed to HardwareEncodeManager, which stores it.
    this.context = context.getApplicationContext();
    HardwareEncodeManager.getInstance().init(this.context);
  }

  @Override
  public int getScreenWidth() {
    return DeviceInfo.getScreenWidth(context);
  }

  @Override
  public int getScreenHeight() {
    return DeviceInfo.getScreenHeight(context);
  }

  @Override
  public long getMemoryTotalSize() {
    // Shifting right by 20 divides by 1,048,576 and drops the remainder, so 4294967296 becomes
    // 4096. The available-memory and ROM getters scale the same way.
    return DeviceInfo.getTotalMemory() >> 20;
  }

  @Override
  public long getMemoryAvailableSize() {
    return DeviceInfo.getAvailableMemory(context) >> 20;
  }

  @Override
  public int getCpuCoreCount() {
    return DeviceInfo.getCpuCoreCount();
  }

  @Override
  public int getCpuMaxFrequency() {
    // The cast narrows the DeviceInfo value to the int this interface returns.
    return (int)DeviceInfo.getCpuMaxFrequency();
  }

  @Override
  public long getRomTotalSize() {
    return DeviceInfo.getRomTotalSize() >> 20;
  }

  @Override
  public long getRomAvailableSize() {
    return DeviceInfo.getRomAvailableSize() >> 20;
  }

  @Override
  public String getSocName() {
    return DeviceInfo.getSocName(context);
  }

  @Override
  public String getBoardPlatform() {
    return DeviceInfo.getBoardPlatform();
  }

  /**
   * This and the next three getters pass nullable values straight through; null means
   * HardwareEncodeManager has no stored figure.
   */
  @Override
  public Boolean getHardwareEncodeTestResult() {
    return HardwareEncodeManager.getInstance().getTestResult();
  }

  @Override
  public Boolean getHardwareEncodeCrashHappened() {
    return HardwareEncodeManager.getInstance().getCrashHappened();
  }

  @Override
  public Integer getHardwareEncodeTestSuccessResolution() {
    return HardwareEncodeManager.getInstance().getResolution();
  }

  @Override
  public Long getHardwareEncodeTestSuccessAverageCostTime() {
    return HardwareEncodeManager.getInstance().getAverageCostTime();
  }

  @Override
  public String toString() {
    StringBuffer sb = new StringBuffer();
    sb.append("screenWidth:").append(getScreenWidth());
    sb.append(",screenHeight:").append(getScreenHeight());
    sb.append(",memoryTotalSize:").append(getMemoryTotalSize());
    sb.append(",memoryAvailableSize:").append(getMemoryAvailableSize());
    sb.append(",cpuCoreCount:").append(getCpuCoreCount());
    sb.append(",cpuMaxFrequency:").append(getCpuMaxFrequency());
    sb.append(",romTotalSize:").append(getRomTotalSize());
    sb.append(",romAvailableSize:").append(getRomAvailableSize());
    sb.append(",socName:").append(getSocName());
    sb.append(",getBoardPlatform").append(getBoardPlatform());
    // Each nullable figure is fetched twice, once for the null test and once to append, and is
    // left out when null.
    if (getHardwareEncodeTestResult() != null) sb.append(",isHardwareEncodeTestResult:").append(getHardwareEncodeTestResult());
    if (getHardwareEncodeCrashHappened() != null) sb.append(",isHardwareEncodeCrashHappened:").append(getHardwareEncodeCrashHappened());
    if (getHardwareEncodeTestSuccessResolution() != null) sb.append(",hardwareEncodeTestSuccessResolution:").append(getHardwareEncodeTestSuccessResolution());
    if (getHardwareEncodeTestSuccessAverageCostTime() != null) sb.append(",hardwareEncodeTestSuccessAverageCostTime:").append(getHardwareEncodeTestSuccessAverageCostTime());
    return sb.toString();
  }
}
