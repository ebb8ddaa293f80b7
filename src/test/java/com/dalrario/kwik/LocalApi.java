package com.dalrario.kwik;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityThread;
import android.os.Looper;

import androidx.test.platform.app.InstrumentationRegistry;

import com.dalrario.util.reflect.ReflectionUtil;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;
import java.util.function.Function;

/**
 * The API server of a test that runs the app from its start (App): each request, as "path?body",
 * is kept in asked and answered with the reply the test gives for it; kwik.api.host points at it.
 */
public final class LocalApi implements AutoCloseable {
  public final List<String> asked = new CopyOnWriteArrayList<>();
  private final HttpServer server;

  public LocalApi(Function<String, String> replies) throws IOException {
    server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
    server.createContext("/", exchange -> {
      String request = exchange.getRequestURI().getPath() + "?"
          + new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
      asked.add(request);
      byte[] reply = replies.apply(request).getBytes(StandardCharsets.UTF_8);
      exchange.getResponseHeaders().set("Content-Type", "application/json");
      exchange.sendResponseHeaders(200, reply.length);
      try (OutputStream out = exchange.getResponseBody()) {
        out.write(reply);
      }
    });
    server.start();
    System.setProperty("kwik.api.host", "127.0.0.1:" + server.getAddress().getPort());
  }

  public boolean wasAsked(String... parts) {
    return asked.stream().anyMatch(r -> Arrays.stream(parts).allMatch(r::contains));
  }

  /** Runs the main looper, its clock going on, until the condition holds, for 20 seconds at most. */
  public static void waitFor(BooleanSupplier condition) throws InterruptedException {
    long deadline = System.currentTimeMillis() + 20_000;
    while (!condition.getAsBoolean() && System.currentTimeMillis() < deadline) {
      shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
      Thread.sleep(20);
    }
    assertTrue(condition.getAsBoolean());
  }

  /** Stops the server; the app had swapped the activity thread's instrumentation, Robolectric's goes back. */
  @Override
  public void close() throws Exception {
    System.clearProperty("kwik.api.host");
    server.stop(0);
    ReflectionUtil.setField(ActivityThread.currentActivityThread(), "mInstrumentation",
        InstrumentationRegistry.getInstrumentation());
  }
}
