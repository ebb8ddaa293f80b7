package com.dalrario.util.memory;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.io.FileWriter;
import org.junit.Test;

public class ProcessStatusReaderTest {

  @Test
  public void readsVssRssAndThreadsInKb() throws Exception {
    File status = File.createTempFile("status", null);
    try (FileWriter writer = new FileWriter(status)) {
      writer.write("Name:\tkwik\nVmSize:\t 2097152 kB\nVmRSS:\t  204800 kB\nThreads:\t42\n");
    }
    ProcessStatusReader.ProcessStatus read = ProcessStatusReader.read(status.getPath());
    assertEquals(2097152L, read.vss);
    assertEquals(204800L, read.rss);
    assertEquals(42, read.threads);
    status.delete();
  }
}
