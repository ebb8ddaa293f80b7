package com.kwai.camerasdk.log;

import static org.junit.Assert.assertEquals;

import com.kwai.camerasdk.utils.CameraSdkLogger;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

// Instrumenting the log package turns its native calls into no-ops here.
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.kwai.camerasdk.log")
public class LogTest {

  @Test
  public void theHostLoggerReceivesTheSdkMessages() {
    List<String> messages = new ArrayList<>();
    CameraSdkLogger.setLogger(messages::add);
    try {
      Log.e("Camera1Session", "open failed", new RuntimeException("busy"));
    } finally {
      CameraSdkLogger.setLogger(null);
    }
    assertEquals("Camera1Session| open failed busy", messages.get(0));
  }
}
