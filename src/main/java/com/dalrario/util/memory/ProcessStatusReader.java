package com.dalrario.util.memory;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

/**
 * Reads this process's memory and thread counts from /proc/self/status.
 */
public final class ProcessStatusReader {

  /** Vss and rss are in KB; a value that can't be read stays 0. */
  public static class ProcessStatus {
    public long vss;
    public long rss;
    public int threads;
  }

  public static ProcessStatus read() {
    return read("/proc/self/status");
  }

  static ProcessStatus read(String path) {
    ProcessStatus status = new ProcessStatus();
    try (BufferedReader reader = new BufferedReader(new FileReader(path))) {
      String line;
      while ((line = reader.readLine()) != null) {
        if (line.startsWith("VmSize:")) {
          status.vss = DeviceMemory.parseKb(line);
        } else if (line.startsWith("VmRSS:")) {
          status.rss = DeviceMemory.parseKb(line);
        } else if (line.startsWith("Threads:")) {
          status.threads = (int) DeviceMemory.parseKb(line);
        }
      }
    } catch (IOException ignored) {
    }
    return status;
  }
}
