/*
 * Builds a SpeedTestRequest for a test type, server and scheme.
 */
package com.kuaishou.godzilla.idc;

public interface SpeedTestRequestGenerator {
  SpeedTestRequest createTestRequest(String type, String server, boolean isHttps);
}
