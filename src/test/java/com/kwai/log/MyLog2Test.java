package com.kwai.log;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import com.kwai.middleware.azeroth.AzerothAnalyticsClient;
import com.kwai.middleware.azeroth.configs.BaseCommonParams;
import com.kwai.middleware.azeroth.configs.CommonParams;
import com.kwai.middleware.azeroth.configs.InitParams;
import com.kwai.middleware.azeroth.configs.SdkConfig;
import com.kwai.middleware.azeroth.network.NetworkConfig;
import java.io.File;
import java.nio.file.Files;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class MyLog2Test {

  @Test
  public void errorsAreFlushedToTheDaysLogFile() throws Exception {
    Application app = RuntimeEnvironment.getApplication();
    AzerothAnalyticsClient.getInstance().init(new InitParams() {
      @Override
      public CommonParams getCommonParams() {
        return new TestParams(app);
      }

      @Override
      public SdkConfig getSdkConfig() {
        return null;
      }

      @Override
      public NetworkConfig getNetworkConfig() {
        return null;
      }
    });
    File folder = new File(app.getFilesDir(), "mylog");
    MyLog2.init(new MyLogConfig2(folder, "test"));

    MyLog2.logTagged("Upload", "failed once");
    for (int i = 0; i < 20 && !written(folder); i++) {
      for (Thread thread : Thread.getAllStackTraces().keySet()) {
        if ("MyLog.FileTracer".equals(thread.getName())) {
          ShadowLooper looper = Shadows.shadowOf(((android.os.HandlerThread) thread).getLooper());
          looper.idleFor(java.time.Duration.ofSeconds(16));
        }
      }
      Thread.sleep(100);
    }

    File[] files = folder.listFiles();
    assertEquals(1, files.length);
    assertTrue(files[0].getName().endsWith(".main.log"));
    assertTrue(new String(Files.readAllBytes(files[0].toPath()), "UTF-8").contains("failed once"));
  }

  private static boolean written(File folder) {
    File[] files = folder.listFiles();
    return files != null && files.length == 1 && files[0].length() > 0;
  }

  private static class TestParams extends BaseCommonParams {
    private final Application app;

    TestParams(Application app) {
      this.app = app;
    }

    @Override public Application getApplication() { return app; }
    @Override public String getProductName() { return "KWIK"; }
    @Override public String getDeviceId() { return "did"; }
    @Override public String getExtraId() { return null; }
    @Override public String getChannel() { return "test"; }
    @Override public String getUserId() { return "1"; }
    @Override public String getToken() { return ""; }
    @Override public String getServiceToken() { return ""; }
    @Override public String getTokenSecret() { return ""; }
    @Override public boolean isDebug() { return true; }
    @Override public boolean isTestEnv() { return true; }
  }
}
