package com.dalrario.kwik.settings.privatesetting;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import androidx.appcompat.widget.SwitchCompat;

import com.dalrario.kwik.ErrorReporter;
import com.dalrario.kwik.ErrorReporterHolder;
import com.dalrario.kwik.app.Activities;
import com.dalrario.kwik.di.locator.JsonUtils;
import com.dalrario.kwik.di.locator.JsonUtilsCallback;
import com.dalrario.kwik.init.module.DesignInitModule;
import com.dalrario.kwik.log.AppInfoProvider;
import com.dalrario.kwik.log.LogFilter;
import com.dalrario.kwik.log.LogManager;
import com.dalrario.kwik.log.model.PageContext;
import com.dalrario.kwik.model.Me;
import com.dalrario.kwik.module.impl.ModuleLoader;
import com.dalrario.kwik.settings.R;
import com.dalrario.kwik.settings.SettingsModuleBridgeImpl;
import com.dalrario.util.AppContext;
import com.google.gson.Gson;
import com.kwai.kanas.Kanas;
import com.kwai.kanas.interfaces.KanasAgent;
import com.kwai.kanas.interfaces.KanasConfig;
import com.kwai.kanas.location.Location;
import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.lang.reflect.Type;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Activities.class, instrumentedPackages = "com.dalrario.kwik.settings.privatesetting")
public class PrivateSettingActivityTest {

  /**
   * Turning on the comment restriction in the privacy settings sends comment_deny to the server (a
   * local one, named by the kwik.api.host setting); once it agrees, the user no longer allows
   * comments and the switch stays on.
   */
  @Test
  public void restrictingCommentsIsSavedOnTheServer() throws Exception {
    AtomicReference<String> request = new AtomicReference<>();
    HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
    server.createContext("/", exchange -> {
      request.set(exchange.getRequestURI().getPath() + "?"
          + new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
      byte[] reply = "{\"result\":1}".getBytes(StandardCharsets.UTF_8);
      exchange.getResponseHeaders().set("Content-Type", "application/json");
      exchange.sendResponseHeaders(200, reply.length);
      try (OutputStream out = exchange.getResponseBody()) {
        out.write(reply);
      }
    });
    server.start();
    Application app = RuntimeEnvironment.getApplication();
    AppContext.setApplication(app);
    ModuleLoader.initialize(Collections.emptyMap());
    JsonUtils.init(new JsonUtilsCallback() {
      @Override public Object getPreferences(String name) { return app.getSharedPreferences(name, 0); }
      @Override public String getScopeId(String key) { return ""; }
      @Override public <D> D fromJson(String json, Type type) { return new Gson().fromJson(json, type); }
      @Override public String toJson(Object object) { return new Gson().toJson(object); }
    });
    ErrorReporterHolder.setReporter(new ErrorReporter() {
      @Override public String getAppName() { return "en"; }
      @Override public String getSessionId() { return "US"; }
      @Override public void reportError(Throwable throwable) { }
    });
    LogManager.getInstance().init(app, new TestAppInfo());
    new DesignInitModule().onAppCreate(app);
    Kanas.get().startWithConfig(app, KanasConfig.builder(app)
        .productName("KWIK")
        .channel("test")
        .agent(new KanasAgent() {
          @Override public String userId() { return "0"; }
          @Override public Location location() { return null; }
          @Override public Map<String, String> abTestConfig() { return Collections.emptyMap(); }
        })
        .hosts(Collections.singletonList("http://localhost:9"))
        .autoAppListStatEvent(false)
        .autoDeviceStatEvent(false)
        .build());
    System.setProperty("kwik.api.host", "127.0.0.1:" + server.getAddress().getPort());
    try {
      Me.get().startEdit().setId("1001").setServiceToken("st").commit();
      // As the startup config leaves the user: comments allowed, likes shown to everyone.
      Me.get().setOption("comment_deny", false);
      Me.get().setLikePrivacy("0");
      ActivityController<PrivateSettingActivity> controller = Robolectric.buildActivity(
          PrivateSettingActivity.class, new SettingsModuleBridgeImpl().buildSettingsIntent(app));
      controller.get().setTheme(R.style.Theme_AppCompat_Light_NoActionBar);
      PrivateSettingActivity activity = controller.setup().get();
      SwitchCompat restriction = activity.findViewById(R.id.comment_restriction_switch);
      assertFalse(restriction.isChecked());

      restriction.performClick();
      long deadline = System.currentTimeMillis() + 30_000;
      while (Me.get().isCommentAllowed() && System.currentTimeMillis() < deadline) {
        shadowOf(Looper.getMainLooper()).idle();
        Thread.sleep(20);
      }

      String sent = request.get().replace('?', '&') + "&";
      assertTrue(sent, sent.contains("go/user/settings/changeOption&")
          && sent.contains("&key=comment_deny&") && sent.contains("&value=1&"));
      assertFalse(Me.get().isCommentAllowed());
      assertTrue(restriction.isChecked());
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
