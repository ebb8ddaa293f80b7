package com.dalrario.kwik.moveguide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Environment;
import android.os.Looper;

import com.dalrario.kwik.AppDirectories;
import com.dalrario.kwik.ErrorReporter;
import com.dalrario.kwik.ErrorReporterHolder;
import com.dalrario.kwik.MoveImageGuidePrefs;
import com.dalrario.kwik.app.Activities;
import com.dalrario.kwik.di.locator.JsonUtils;
import com.dalrario.kwik.di.locator.JsonUtilsCallback;
import com.dalrario.kwik.init.module.DesignInitModule;
import com.dalrario.kwik.module.impl.ModuleLoader;
import com.dalrario.kwik.module.impl.move.model.MoveGuide;
import com.dalrario.kwik.moveguide.data.MoveGuideRepository;
import com.dalrario.util.AppContext;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.lang.reflect.Type;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowEnvironment;

// The instrumented package gives this class a sandbox of its own, so the disk cache opens in the
// folders set up here.
@RunWith(RobolectricTestRunner.class)
@Config(application = Activities.class, instrumentedPackages = "com.dalrario.kwik.core")
public class MoveGuideInitModuleTest {

  /**
   * On launch the move guide module fetches the guide from the server (a local one, named by the
   * kwik.api.host setting) and caches it, so the guide later opens without a second request.
   */
  @Test
  public void launchPrefetchesTheGuideForLaterOpens() throws Exception {
    AtomicReference<String> path = new AtomicReference<>();
    AtomicInteger requests = new AtomicInteger();
    AtomicReference<Throwable> error = new AtomicReference<>();
    HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
    server.createContext("/", exchange -> {
      path.set(exchange.getRequestURI().getPath());
      requests.incrementAndGet();
      byte[] reply = ("{\"result\":1,\"guide\":[{\"id\":\"g1\",\"coverUrl\":\"c\",\"videoUrl\":\"v\","
          + "\"width\":720,\"height\":1280}]}").getBytes(StandardCharsets.UTF_8);
      exchange.getResponseHeaders().set("Content-Type", "application/json");
      exchange.sendResponseHeaders(200, reply.length);
      try (OutputStream out = exchange.getResponseBody()) {
        out.write(reply);
      }
    });
    server.start();
    AppContext.setApplication(RuntimeEnvironment.getApplication());
    new DesignInitModule().onAppCreate(RuntimeEnvironment.getApplication());
    ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    AppDirectories.initialize();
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
      @Override public void reportError(Throwable throwable) { error.set(throwable); }
    });
    System.setProperty("kwik.api.host", "127.0.0.1:" + server.getAddress().getPort());
    try {
      new MoveGuideModuleBridgeImpl().createMoveImageGuideInitModule().onAppLaunch();
      long deadline = System.currentTimeMillis() + 30_000;
      while (MoveImageGuidePrefs.getRefreshTime() == 0L && error.get() == null
          && System.currentTimeMillis() < deadline) {
        shadowOf(Looper.getMainLooper()).idle();
        Thread.sleep(20);
      }
      assertEquals(String.valueOf(error.get()), "/rest/go/config/moveImageGuide", path.get());
      assertTrue(MoveImageGuidePrefs.getRefreshTime() > 0L);

      MoveGuide guide = MoveGuideRepository.fetchGuide().blockingFirst();
      assertEquals("g1", guide.mId);
      assertEquals(720, guide.mWidth);
      assertEquals(1, requests.get());
    } finally {
      System.clearProperty("kwik.api.host");
      server.stop(0);
    }
  }
}
