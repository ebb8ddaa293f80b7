package com.dalrario.util.device;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

/**
 * The CPU's core count and highest clock.
 */
public final class CpuInfo {

  private CpuInfo() {
  }

  public static int getCoreCount() {
    return Runtime.getRuntime().availableProcessors();
  }

  /** The first core's highest frequency in kHz, from sysfs; 0 when it can't be read. */
  public static long getFrequency() {
    try (BufferedReader reader = new BufferedReader(
        new FileReader("/sys/devices/system/cpu/cpu0/cpufreq/cpuinfo_max_freq"))) {
      String line = reader.readLine();
      return line != null ? Long.parseLong(line.trim()) : 0L;
    } catch (IOException | NumberFormatException e) {
      return 0L;
    }
  }
}
