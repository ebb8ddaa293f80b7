package com.dalrario.kwik.init.module;

import static org.junit.Assert.assertEquals;

import android.app.ActivityThread;

import androidx.test.platform.app.InstrumentationRegistry;

import com.dalrario.kwik.App;
import com.dalrario.util.reflect.ReflectionUtil;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.net.InetSocketAddress;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
@Config(application = App.class)
public class LogInitModuleTest {
  private static final BlockingQueue<String> paths = new LinkedBlockingQueue<>();
  private static HttpServer server;

  // Before App is created: the API host is a local server that notes the paths asked of it.
  @BeforeClass
  public static void startServer() throws Exception {
    server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
    server.createContext("/", exchange -> {
      paths.add(exchange.getRequestURI().getPath());
      exchange.sendResponseHeaders(404, -1);
      exchange.close();
    });
    server.start();
    System.setProperty("kwik.api.host", "127.0.0.1:" + server.getAddress().getPort());
  }

  @AfterClass
  public static void stopServer() {
    server.stop(0);
    System.clearProperty("kwik.api.host");
  }

  @After
  public void restoreInstrumentation() throws Exception {
    ReflectionUtil.setField(ActivityThread.currentActivityThread(), "mInstrumentation",
        InstrumentationRegistry.getInstrumentation());
  }

  /** Kanas, started by the app's log init, asks the API host for its log settings. */
  @Test
  public void kanasAsksTheApiHost() throws Exception {
    String path;
    do {
      path = paths.poll(20, TimeUnit.SECONDS);
    } while (path != null && !path.equals("/rest/log/sdk/config"));
    assertEquals("/rest/log/sdk/config", path);
  }
}
