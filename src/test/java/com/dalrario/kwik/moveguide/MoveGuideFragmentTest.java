package com.dalrario.kwik.moveguide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Environment;
import android.os.Looper;
import android.view.View;

import com.dalrario.kwik.AppDirectories;
import com.dalrario.kwik.ErrorReporter;
import com.dalrario.kwik.ErrorReporterHolder;
import com.dalrario.kwik.app.Activities;
import com.dalrario.kwik.app.activity.HostActivity;
import com.dalrario.kwik.di.locator.JsonUtils;
import com.dalrario.kwik.di.locator.JsonUtilsCallback;
import com.dalrario.kwik.init.module.DesignInitModule;
import com.dalrario.kwik.init.module.ImageManagerInitModule;
import com.dalrario.kwik.module.impl.ModuleLoader;
import com.dalrario.util.AppContext;
import com.kwai.kanas.Kanas;
import com.kwai.kanas.interfaces.KanasAgent;
import com.kwai.kanas.interfaces.KanasConfig;
import com.kwai.kanas.location.Location;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.lang.reflect.Type;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowEnvironment;

// The instrumented package gives this class a sandbox of its own, so the disk cache opens in the
// folders set up here and the started Kanas is not another test's.
@RunWith(RobolectricTestRunner.class)
@Config(application = Activities.class, instrumentedPackages = "com.dalrario.kwik.module.impl.move.model")
public class MoveGuideFragmentTest {

  public static class Host extends HostActivity {
  }

  /**
   * Opened from the media picker, the move guide covers the screen with the guide video sized to
   * its own proportions, and "Start making" closes it.
   */
  @Test
  public void guideFitsItsVideoAndStartMakingClosesIt() throws Exception {
    HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
    String base = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    server.createContext("/", exchange -> {
      byte[] reply = ("{\"result\":1,\"guide\":[{\"id\":\"g1\",\"coverUrl\":\"" + base + "c.jpg\","
          + "\"videoUrl\":\"" + base + "v.mp4\",\"width\":400,\"height\":800}]}")
          .getBytes(StandardCharsets.UTF_8);
      exchange.getResponseHeaders().set("Content-Type", "application/json");
      exchange.sendResponseHeaders(200, reply.length);
      try (OutputStream out = exchange.getResponseBody()) {
        out.write(reply);
      }
    });
    server.start();
    Application app = RuntimeEnvironment.getApplication();
    AppContext.setApplication(app);
    ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    AppDirectories.initialize();
    ModuleLoader.initialize(Collections.emptyMap());
    JsonUtils.init(new JsonUtilsCallback() {
      @Override public Object getPreferences(String name) {
        return app.getSharedPreferences(name, 0);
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
    new DesignInitModule().onAppCreate(app);
    new ImageManagerInitModule().onAppCreate(app);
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
      ActivityController<Host> controller = Robolectric.buildActivity(Host.class);
      controller.get().setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light_NoActionBar);
      Host host = controller.setup().get();
      MoveGuideFragment fragment = new MoveGuideFragment("media_pick");
      fragment.showAsDialog(host);
      shadowOf(Looper.getMainLooper()).idle();
      View texture = fragment.getView().findViewById(R.id.play_texture_view);
      int initialWidth = texture.getLayoutParams().width;
      long deadline = System.currentTimeMillis() + 30_000;
      while (texture.getLayoutParams().width == initialWidth && System.currentTimeMillis() < deadline) {
        shadowOf(Looper.getMainLooper()).idle();
        Thread.sleep(20);
      }

      assertEquals(texture.getLayoutParams().width * 2, texture.getLayoutParams().height, 1);
      View startMake = fragment.getView().findViewById(R.id.start_make_view);
      assertEquals(View.VISIBLE, startMake.getVisibility());
      assertEquals(View.GONE, fragment.getView().findViewById(R.id.close_view).getVisibility());
      startMake.performClick();
      shadowOf(Looper.getMainLooper()).idle();
      assertFalse(host.getSupportFragmentManager().getFragments().contains(fragment));
    } finally {
      System.clearProperty("kwik.api.host");
      server.stop(0);
    }
  }
}
