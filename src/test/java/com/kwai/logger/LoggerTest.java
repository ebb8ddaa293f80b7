package com.kwai.logger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.HandlerThread;
import com.kwai.middleware.azeroth.AzerothAnalyticsClient;
import com.kwai.middleware.azeroth.configs.BaseCommonParams;
import com.kwai.middleware.azeroth.configs.CommonParams;
import com.kwai.middleware.azeroth.configs.InitParams;
import com.kwai.middleware.azeroth.configs.SdkConfig;
import com.kwai.middleware.azeroth.network.NetworkConfig;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class LoggerTest {

  @Test
  public void logsAreWrittenAndUploadedWhenTheRemoteConfigAsks() throws Exception {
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
    File folder = new File(app.getFilesDir(), "obiwan");
    Logger.init(app, new LogConfig("", "kwik", "sid", folder.getAbsolutePath()));
    Logger.info("Upload", "part %d sent", 3);
    for (int i = 0; i < 20 && !written(folder); i++) {
      for (Thread thread : Thread.getAllStackTraces().keySet()) {
        if ("MyLog.FileTracer".equals(thread.getName())) {
          Shadows.shadowOf(((HandlerThread) thread).getLooper()).idleFor(Duration.ofSeconds(16));
        }
      }
      Thread.sleep(100);
    }
    assertTrue(written(folder));

    BlockingQueue<String> uploads = new LinkedBlockingQueue<>();
    try (ServerSocket server = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
      Thread serving = new Thread(() -> answerOnce(server, uploads));
      serving.setDaemon(true);
      serving.start();
      AzerothAnalyticsClient.getInstance().getConfigManager().updateConfigs("{\"obiwan\":{"
          + "\"config\":{\"uploadUrl\":\"http://localhost:" + server.getLocalPort() + "/upload\"},"
          + "\"action\":{\"tasks\":[{\"taskId\":\"t1\",\"extraInfo\":\"crash\"}]}}}");

      String upload = uploads.poll(10, TimeUnit.SECONDS);
      assertTrue(upload.startsWith("POST /upload"));
      assertTrue(upload.contains("\"bizName\":\"t1\""));
      assertTrue(upload.contains("\"extraInfo\":\"crash\""));
      assertTrue(upload.contains("application/zip"));
    }
    ShadowLooper.idleMainLooper();
  }

  @Test
  public void aCheckIntervalListenerReadsTheNewInterval() {
    BaseConfigurator.init(tasks -> { });
    long[] seen = {-1};
    BaseConfigurator.register(BaseConfigurator.ConfigItem.CHECK_INTERVAL,
        () -> seen[0] = BaseConfigurator.getConfig().checkInterval);
    long interval = BaseConfigurator.getConfig().checkInterval + 30;

    AzerothAnalyticsClient.getInstance().getConfigManager().updateConfigs(
        "{\"obiwan\":{\"config\":{\"checkInterval\":" + interval + "}}}");

    assertEquals(interval, seen[0]);
  }

  private static boolean written(File folder) {
    File[] files = folder.listFiles(File::isFile);
    return files != null && files.length == 1 && files[0].length() > 0;
  }

  private static void answerOnce(ServerSocket server, BlockingQueue<String> uploads) {
    try (Socket socket = server.accept()) {
      InputStream in = socket.getInputStream();
      ByteArrayOutputStream request = new ByteArrayOutputStream();
      byte[] buffer = new byte[8192];
      socket.setSoTimeout(2000);
      int read;
      try {
        while ((read = in.read(buffer)) != -1) {
          request.write(buffer, 0, read);
          String text = request.toString("ISO-8859-1");
          if (text.contains("application/zip") && text.trim().endsWith("--")) {
            break;
          }
        }
      } catch (java.net.SocketTimeoutException ignored) {
      }
      uploads.add(request.toString("ISO-8859-1"));
      OutputStream out = socket.getOutputStream();
      out.write("HTTP/1.1 200 OK\r\nContent-Length: 0\r\nConnection: close\r\n\r\n"
          .getBytes(StandardCharsets.US_ASCII));
      out.flush();
    } catch (Exception ignored) {
    }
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
    @Override public boolean isDebug() { return false; }
    @Override public boolean isTestEnv() { return true; }
    @Override public boolean isRemoteEnabled() { return true; }
  }
}
