package com.dalrario.util.system;

import android.os.Build;
import android.os.SystemClock;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

/**
 * The CPU's name and load, read from /proc.
 */
public final class HardwareUtils {

  /** ARM kernels name the chip in "Hardware", x86 ones in "model name"; else Build.HARDWARE. */
  public static String getCpuName() {
    String modelName = null;
    try (BufferedReader reader = new BufferedReader(new FileReader("/proc/cpuinfo"))) {
      String line;
      while ((line = reader.readLine()) != null) {
        int colon = line.indexOf(':');
        if (colon < 0) {
          continue;
        }
        String key = line.substring(0, colon).trim();
        if (key.equals("Hardware")) {
          return line.substring(colon + 1).trim();
        }
        if (modelName == null && key.equals("model name")) {
          modelName = line.substring(colon + 1).trim();
        }
      }
    } catch (IOException ignored) {
    }
    return modelName != null ? modelName : Build.HARDWARE;
  }

  /**
   * The share of the CPU time that is not idle over 100 ms, from 0 to 1; 0 when /proc/stat can't
   * be read (apps can't read it from Android 8 on).
   */
  public static double getCpuUsage() {
    long[] first = readCpuTimes();
    if (first == null) {
      return 0;
    }
    SystemClock.sleep(100);
    long[] second = readCpuTimes();
    if (second == null) {
      return 0;
    }
    long total = second[0] - first[0];
    long idle = second[1] - first[1];
    return total > 0 ? (double) (total - idle) / total : 0;
  }

  /** The total and the idle (idle and iowait) jiffies of all CPUs, or null. */
  private static long[] readCpuTimes() {
    try (BufferedReader reader = new BufferedReader(new FileReader("/proc/stat"))) {
      String line = reader.readLine();
      if (line == null || !line.startsWith("cpu ")) {
        return null;
      }
      String[] fields = line.substring(4).trim().split("\\s+");
      long total = 0;
      for (String field : fields) {
        total += Long.parseLong(field);
      }
      long idle = Long.parseLong(fields[3]) + (fields.length > 4 ? Long.parseLong(fields[4]) : 0);
      return new long[] {total, idle};
    } catch (IOException | NumberFormatException e) {
      return null;
    }
  }
}
