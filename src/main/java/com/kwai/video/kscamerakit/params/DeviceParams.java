package com.kwai.video.kscamerakit.params;

import android.content.Context;

import com.kwai.middleware.azeroth.configs.d;
import com.kwai.video.kscamerakit.device.DeviceInfo;
import com.kwai.video.kscamerakit.hardware.HardwareEncodeManager;

/**
 * Supplies device figures through the single-letter methods. Building one also initialises
 * HardwareEncodeManager.
 */
public class DeviceParams implements d {

  private final Context context;
  public DeviceParams(Context context) {
    // The application context is kept so this object never holds on to an Activity.
    this.context = context.getApplicationContext();
    HardwareEncodeManager.getInstance().init(this.context);
  }

  @Override
  public int a() {
    return DeviceInfo.getScreenWidth(context);
  }

  @Override
  public int b() {
    return DeviceInfo.getScreenHeight(context);
  }

  @Override
  public long c() {
    // Shifting by 20 divides by 1,048,576 and drops the remainder. For example, 4294967296 becomes
    // 4096.
    return DeviceInfo.getTotalMemory() >> 20;
  }

  @Override
  public long d() {
    return DeviceInfo.getAvailableMemory(context) >> 20;
  }

  @Override
  public int e() {
    return DeviceInfo.getCpuCoreCount();
  }

  @Override
  public int f() {
    // The cast to int drops any fraction.
    return (int)DeviceInfo.getCpuMaxFrequency();
  }

  @Override
  public long g() {
    return DeviceInfo.getRomTotalSize() >> 20;
  }

  @Override
  public long h() {
    return DeviceInfo.getRomAvailableSize() >> 20;
  }

  @Override
  public String i() {
    return DeviceInfo.getSocName(context);
  }

  @Override
  public String j() {
    return DeviceInfo.getBoardPlatform();
  }

  /**
   * These four may return null when no test data is stored. toString skips them in that case.
   */
  @Override
  public Boolean k() {
    return HardwareEncodeManager.getInstance().getTestResult();
  }

  @Override
  public Boolean l() {
    return HardwareEncodeManager.getInstance().getCrashHappened();
  }

  @Override
  public Integer m() {
    return HardwareEncodeManager.getInstance().getResolution();
  }

  @Override
  public Long n() {
    return HardwareEncodeManager.getInstance().getAverageCostTime();
  }

  @Override
  public String toString() {
    // Each getter is called again for every field, so values are read fresh at the time of the
    // call.
    StringBuffer sb = new StringBuffer();
    sb.append("screenWidth:").append(a());
    sb.append(",screenHeight:").append(b());
    sb.append(",memoryTotalSize:").append(c());
    sb.append(",memoryAvailableSize:").append(d());
    sb.append(",cpuCoreCount:").append(e());
    sb.append(",cpuMaxFrequency:").append(f());
    sb.append(",romTotalSize:").append(g());
    sb.append(",romAvailableSize:").append(h());
    sb.append(",socName:").append(i());
    sb.append(",getBoardPlatform").append(j());
    // Optional fields appear only when a value is stored, and each is read twice.
    if (k() != null) sb.append(",isHardwareEncodeTestResult:").append(k());
    if (l() != null) sb.append(",isHardwareEncodeCrashHappened:").append(l());
    if (m() != null) sb.append(",hardwareEncodeTestSuccessResolution:").append(m());
    if (n() != null) sb.append(",hardwareEncodeTestSuccessAverageCostTime:").append(n());
    return sb.toString();
  }
}
