package com.dalrario.util.memory;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

/**
 * The device's RAM in bytes, from /proc/meminfo; 0 when it can't be read.
 */
public final class DeviceMemory {

  public static long getTotalRam() {
    return readMemInfo("MemTotal:");
  }

  /** Kernels before 3.14 have no MemAvailable; free memory stands in for it there. */
  public static long getAvailableRam() {
    long available = readMemInfo("MemAvailable:");
    return available > 0 ? available : readMemInfo("MemFree:");
  }

  private static long readMemInfo(String key) {
    try (BufferedReader reader = new BufferedReader(new FileReader("/proc/meminfo"))) {
      String line;
      while ((line = reader.readLine()) != null) {
        if (line.startsWith(key)) {
          return parseKb(line) * 1024;
        }
      }
    } catch (IOException ignored) {
    }
    return 0L;
  }

  /** The number in a line like "VmRSS:    1234 kB", or 0. */
  static long parseKb(String line) {
    String[] parts = line.substring(line.indexOf(':') + 1).trim().split("\\s+");
    try {
      return Long.parseLong(parts[0]);
    } catch (NumberFormatException e) {
      return 0L;
    }
  }
}
