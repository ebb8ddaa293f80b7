package com.dalrario.kwik.search.suggest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.dalrario.kwik.ErrorReporter;
import com.dalrario.kwik.ErrorReporterHolder;
import com.dalrario.kwik.app.Activities;
import com.dalrario.kwik.di.locator.JsonUtils;
import com.dalrario.kwik.di.locator.JsonUtilsCallback;
import com.dalrario.kwik.log.AppInfoProvider;
import com.dalrario.kwik.log.LogFilter;
import com.dalrario.kwik.log.LogManager;
import com.dalrario.kwik.log.model.PageContext;
import com.dalrario.kwik.module.impl.ModuleLoader;
import com.dalrario.util.AppContext;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Type;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Collections;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

// Activities is the application class that the app's code reaches the context through. The
// instrumented package gives this class a sandbox of its own: the log manager and module loader it
// sets up stay out of the other tests.
@RunWith(RobolectricTestRunner.class)
@Config(application = Activities.class, instrumentedPackages = "com.dalrario.kwik.search.suggest")
public class SuggestTaskTest {

  /**
   * The keyword typed so far goes to the suggest API (a local server here, named by the
   * kwik.api.host setting), and the words it answers become the suggestion list.
   */
  @Test
  public void theServersSuggestionsFillTheList() throws Exception {
    AtomicReference<String> request = new AtomicReference<>();
    HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
    server.createContext("/", exchange -> {
      try (InputStream in = exchange.getRequestBody()) {
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) {
          body.write(buffer, 0, n);
        }
        request.set(exchange.getRequestURI().getPath() + "?" + body.toString("UTF-8"));
      }
      byte[] reply = "{\"result\":1,\"sugList\":[\"cat\",\"catwalk\"]}".getBytes(StandardCharsets.UTF_8);
      exchange.getResponseHeaders().set("Content-Type", "application/json");
      exchange.sendResponseHeaders(200, reply.length);
      try (OutputStream out = exchange.getResponseBody()) {
        out.write(reply);
      }
    });
    server.start();
    AppContext.setApplication(RuntimeEnvironment.getApplication());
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
    LogManager.getInstance().init(RuntimeEnvironment.getApplication(), new TestAppInfo());
    ErrorReporterHolder.setReporter(new ErrorReporter() {
      @Override public String getAppName() { return "en"; }
      @Override public String getSessionId() { return "US"; }
      @Override public void reportError(Throwable throwable) { }
    });
    System.setProperty("kwik.api.host", "127.0.0.1:" + server.getAddress().getPort());
    try {
      SuggestTask task = new SuggestTask();
      task.setKeyword("ca");
      task.refresh();
      long deadline = System.currentTimeMillis() + 20_000;
      while (task.getItems().isEmpty() && System.currentTimeMillis() < deadline) {
        shadowOf(Looper.getMainLooper()).idle();
        Thread.sleep(20);
      }
      assertEquals(Arrays.asList("cat", "catwalk"), task.getItems());
      assertTrue(request.get(), request.get().contains("search/suggest"));
      assertTrue(request.get(), request.get().contains("keyword=ca"));
    } finally {
      System.clearProperty("kwik.api.host");
      server.stop(0);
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
