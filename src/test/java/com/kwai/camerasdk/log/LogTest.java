package com.kwai.camerasdk.log;

import static org.junit.Assert.assertEquals;

import com.kwai.camerasdk.utils.CameraSdkLogger;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

// The sdk's log is native; robolectric.properties instruments the sdk, so its calls are no-ops here.
@RunWith(RobolectricTestRunner.class)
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
