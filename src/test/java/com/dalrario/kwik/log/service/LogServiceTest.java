package com.dalrario.kwik.log.service;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.os.Looper;

import com.dalrario.kwik.ErrorReporter;
import com.dalrario.kwik.ErrorReporterHolder;
import com.dalrario.kwik.app.Activities;
import com.dalrario.kwik.di.locator.JsonUtils;
import com.dalrario.kwik.di.locator.JsonUtilsCallback;
import com.dalrario.kwik.log.AppInfoProvider;
import com.dalrario.kwik.log.LogFilter;
import com.dalrario.kwik.log.LogManager;
import com.dalrario.kwik.log.builder.event.LogReporter;
import com.dalrario.kwik.log.database.DatabaseLogStorage;
import com.dalrario.kwik.log.model.PageContext;
import com.dalrario.kwik.module.impl.ModuleLoader;
import com.dalrario.util.AppContext;
import com.kuaishou.client.log.event.packages.nano.ClientEvent;
import com.kuaishou.protobuf.client.log.model.ClientLogProto.LogEntry;
import com.kuaishou.protocol.log.packet.model.LogPacket;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Type;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.Collections;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

// Activities is the application class that the app's code reaches the context through. The
// instrumented package gives this class a sandbox of its own: AppConfig reads the device id once
// per process, and AppConfigTest must not see the one read here.
@RunWith(RobolectricTestRunner.class)
@Config(application = Activities.class, instrumentedPackages = "com.dalrario.kwik.log.service")
public class LogServiceTest {

  @Test
  public void aReportedClickReachesTheServiceStorage() throws Exception {
    ILogService binder = startService();
    LogReporter.clickEvent().page(30).name("CLICK_LIKE").log();

    // The log thread hands the log over the binder to the service, whose thread stores it.
    waitFor(binder, 1);
    assertEquals(1, binder.getPendingLogCount());

    LogEntry[] stored = new DatabaseLogStorage(RuntimeEnvironment.getApplication(), "kwik_log_db")
        .loadBatch(10);
    ClientEvent.ClickEvent click = stored[0].body.eventPackage.clickEvent;
    assertEquals("CLICK_LIKE", click.name);
    assertEquals(30, click.page.page);
  }

  /**
   * The app's last page stopping uploads the stored click to the log server (a local one here,
   * named by the kwik.api.host setting), and the server taking it removes it from storage.
   */
  @Test
  public void anUploadedLogLeavesStorage() throws Exception {
    AtomicReference<String> received = new AtomicReference<>();
    HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
    server.createContext("/", exchange -> {
      try (InputStream in = exchange.getRequestBody()) {
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) {
          body.write(buffer, 0, n);
        }
        received.set(body.toString("UTF-8"));
      }
      byte[] reply = "{\"result\":1,\"nextRequestPeriodInMs\":1000}".getBytes(StandardCharsets.UTF_8);
      exchange.getResponseHeaders().set("Content-Type", "application/json");
      exchange.sendResponseHeaders(200, reply.length);
      try (OutputStream out = exchange.getResponseBody()) {
        out.write(reply);
      }
    });
    server.start();
    // As App does at start; the modules that aren't built answer with the loader's defaults.
    ModuleLoader.initialize(Collections.emptyMap());
    JsonUtils.init(new JsonUtilsCallback() {
      @Override public Object getPreferences(String name) {
        return RuntimeEnvironment.getApplication().getSharedPreferences(name, 0);
      }
      @Override public String getScopeId(String key) { return ""; }
      @Override public <D> D fromJson(String json, Type type) { return new Gson().fromJson(json, type); }
      @Override public String toJson(Object object) { return new Gson().toJson(object); }
    });
    ErrorReporterHolder.setReporter(new ErrorReporter() {
      @Override public String getAppName() { return "en"; }
      @Override public String getSessionId() { return "US"; }
      @Override public void reportError(Throwable throwable) { }
    });
    System.setProperty("kwik.api.host", "127.0.0.1:" + server.getAddress().getPort());
    try {
      ILogService binder = startService();
      LogReporter.clickEvent().page(30).name("CLICK_LIKE").log();
      waitFor(binder, 1);

      binder.onPageStart("home");
      binder.onPageStop("home");
      waitFor(binder, 0);

      assertEquals(0, binder.getPendingLogCount());
      String log = null;
      for (String field : received.get().split("&")) {
        if (field.startsWith("log=")) {
          log = URLDecoder.decode(field.substring(4), "UTF-8");
        }
      }
      LogPacket.Batch batch = LogPacket.Batch.parseFrom(Base64.getDecoder().decode(log));
      assertEquals("CLICK_LIKE", batch.bodies[0].eventPackage.clickEvent.name);
    } finally {
      System.clearProperty("kwik.api.host");
      server.stop(0);
    }
  }

  private static ILogService startService() {
    Application app = RuntimeEnvironment.getApplication();
    AppContext.setApplication(app);
    LogService service = Robolectric.buildService(LogService.class).create().get();
    shadowOf(app).setComponentNameAndServiceForBindService(
        new ComponentName(app, LogService.class), service.onBind(null));
    LogManager.getInstance().init(app, new TestAppInfo());
    shadowOf(Looper.getMainLooper()).idle();
    return (ILogService) service.onBind(null);
  }

  /** Runs the main looper, where the app's threads hand results back, until the count is reached. */
  private static void waitFor(ILogService binder, int count) throws Exception {
    long deadline = System.currentTimeMillis() + 30_000;
    while (binder.getPendingLogCount() != count && System.currentTimeMillis() < deadline) {
      shadowOf(Looper.getMainLooper()).idle();
      Thread.sleep(20);
    }
  }

  private static final class TestAppInfo implements AppInfoProvider {
    @Override public int getAppType() { return 1; }
    @Override public int getPlatform() { return 1; }
    @Override public Map<String, String> getExperimentConfig() { return Collections.emptyMap(); }
    @Override public String getChannel() { return "test"; }
    @Override public String getVersionName() { return "1.0"; }
    @Override public int getVersionCode() { return 1; }
    @Override public String getDeviceId() { return "device"; }
    @Override public Long getUserId() { return 0L; }
    @Override public int getCacheSizeMb() { return 1; }
    @Override public String getPackageName() { return "com.dalrario.kwik"; }
    @Override public boolean isLogEnabled() { return true; }
    @Override public PageContext getLocation() { return null; }
    @Override public String getDatabaseName() { return "kwik_log_db"; }
    @Override public LogFilter getLogFilter() { return null; }
    @Override public long getSessionInterval() { return 0; }
    @Override public long getUploadInterval() { return 3_600_000L; }
    @Override public Long getServerTime() { return null; }
    @Override public int getProductId() { return 1; }
  }
}
