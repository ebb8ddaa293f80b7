package com.dalrario.kwik.login.phone.signin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.dalrario.kwik.ErrorReporter;
import com.dalrario.kwik.ErrorReporterHolder;
import com.dalrario.kwik.app.Activities;
import com.dalrario.kwik.di.locator.JsonUtils;
import com.dalrario.kwik.di.locator.JsonUtilsCallback;
import com.dalrario.kwik.model.Me;
import com.dalrario.kwik.model.response.LoginUserResponse;
import com.dalrario.kwik.module.impl.ModuleLoader;
import com.dalrario.util.AppContext;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Type;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

// As in LogServiceTest, the instrumented package gives this class a sandbox of its own, so the
// device id that the request reads is not the one AppConfigTest sees.
@RunWith(RobolectricTestRunner.class)
@Config(application = Activities.class, instrumentedPackages = "com.dalrario.kwik.login.phone.signin")
public class PhoneLoginApiTest {

  /**
   * A phone login of an old-mobile account goes to the login server (a local one here, named by
   * the kwik.api.host setting) signed with the install's key; the user it answers with is the one
   * logged in.
   */
  @Test
  public void oldMobileLoginIsSignedAndKeepsTheUser() throws Exception {
    AtomicReference<String> path = new AtomicReference<>();
    AtomicReference<String> body = new AtomicReference<>();
    HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
    server.createContext("/", exchange -> {
      path.set(exchange.getRequestURI().getPath());
      try (InputStream in = exchange.getRequestBody()) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) {
          out.write(buffer, 0, n);
        }
        body.set(out.toString("UTF-8"));
      }
      byte[] reply = ("{\"result\":1,\"kwaigo.api_st\":\"st\",\"passToken\":\"pt\","
          + "\"user\":{\"user_id\":\"1001\",\"user_name\":\"kwik\"}}").getBytes(StandardCharsets.UTF_8);
      exchange.getResponseHeaders().set("Content-Type", "application/json");
      exchange.sendResponseHeaders(200, reply.length);
      try (OutputStream out = exchange.getResponseBody()) {
        out.write(reply);
      }
    });
    server.start();
    AppContext.setApplication(RuntimeEnvironment.getApplication());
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
      AtomicReference<Object> result = new AtomicReference<>();
      PhoneLoginApi.requestLogin(true, "+86", "13800000000", "secret1")
          .subscribe(result::set, result::set);
      long deadline = System.currentTimeMillis() + 30_000;
      while (result.get() == null && System.currentTimeMillis() < deadline) {
        shadowOf(Looper.getMainLooper()).idle();
        Thread.sleep(20);
      }

      assertTrue(String.valueOf(result.get()), result.get() instanceof LoginUserResponse);
      assertEquals("/rest/go/user/login/oldMobile", path.get());
      Map<String, String> fields = new HashMap<>();
      for (String field : body.get().split("&")) {
        String[] pair = field.split("=", 2);
        fields.put(pair[0], URLDecoder.decode(pair[1], "UTF-8"));
      }
      assertEquals("+86", fields.get("mobileCountryCode"));
      assertEquals("13800000000", fields.get("mobile"));
      assertEquals("secret1", fields.get("password"));
      assertTrue(fields.containsKey("raw") && fields.containsKey("secret"));
      assertEquals("1001", Me.get().getId());
      assertEquals("kwik", Me.get().getName());
    } finally {
      System.clearProperty("kwik.api.host");
      server.stop(0);
    }
  }
}
