package com.dalrario.kwik.mvlibrary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.dalrario.kwik.AppDirectories;
import com.dalrario.kwik.ErrorReporter;
import com.dalrario.kwik.ErrorReporterHolder;
import com.dalrario.kwik.app.Activities;
import com.dalrario.kwik.app.fragment.recycler.BaseRecyclerFragment;
import com.dalrario.kwik.di.locator.JsonUtils;
import com.dalrario.kwik.di.locator.JsonUtilsCallback;
import com.dalrario.kwik.init.module.DesignInitModule;
import com.dalrario.kwik.init.module.ImageManagerInitModule;
import com.dalrario.kwik.module.impl.ModuleLoader;
import com.dalrario.kwik.module.impl.mv.library.MVLibraryIntentParams;
import com.dalrario.kwik.module.impl.publish.passthrough.PassThroughParams;
import com.dalrario.kwik.mvlibrary.model.MvListItem;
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
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Activities.class, instrumentedPackages = "com.dalrario.kwik.mvlibrary.model")
public class MVLibraryActivityTest {
  private String base;

  /**
   * The template library opens on the pinned templates under their title, then every template
   * under "All", with "The end" once the server has no more pages.
   */
  @Test
  public void libraryListsPinnedThenAllTemplates() throws Exception {
    HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
    server.createContext("/", exchange -> {
      String path = exchange.getRequestURI().getPath();
      String json = path.endsWith("/pinTemplate")
          ? "{\"result\":1,\"title\":\"Hot\",\"templates\":[" + template("p1") + "]}"
          : "{\"result\":1,\"pcursor\":\"no_more\",\"templates\":["
              + template("a1") + "," + template("a2") + "]}";
      byte[] reply = json.getBytes(StandardCharsets.UTF_8);
      exchange.getResponseHeaders().set("Content-Type", "application/json");
      exchange.sendResponseHeaders(200, reply.length);
      try (OutputStream out = exchange.getResponseBody()) {
        out.write(reply);
      }
    });
    server.start();
    base = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    Application app = RuntimeEnvironment.getApplication();
    AppContext.setApplication(app);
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
      MVLibraryIntentParams params = new MVLibraryIntentParams();
      params.passThrough = new PassThroughParams();
      Intent intent = new MVLibraryModuleBridgeImpl().buildMVLibraryIntent(params);
      ActivityController<MVLibraryActivity> controller =
          Robolectric.buildActivity(MVLibraryActivity.class, intent);
      controller.get().setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light_NoActionBar);
      MVLibraryActivity activity = controller.setup().get();
      BaseRecyclerFragment<MvListItem> fragment = (BaseRecyclerFragment<MvListItem>)
          activity.getSupportFragmentManager().getFragments().get(0);
      List<MvListItem> items = fragment.getAdapter2().getItems();
      long deadline = System.currentTimeMillis() + 30_000;
      while (items.isEmpty() && System.currentTimeMillis() < deadline) {
        shadowOf(Looper.getMainLooper()).idle();
        Thread.sleep(20);
        items = fragment.getAdapter2().getItems();
      }

      List<String> rows = new ArrayList<>();
      for (MvListItem item : items) {
        rows.add(item.getViewType() + ":" + (item.getTemplate() != null ? item.getTemplate().mId
            : item.getTemplateResponse() != null ? item.getTemplateResponse().mTemplates.get(0).mId
            : item.getText()));
      }
      assertEquals("[1:Hot, 3:p1, 1:All, 2:a1, 2:a2, 4:The end]", rows.toString());
      assertTrue(fragment.getRecyclerView().getAdapter().getItemCount() >= items.size());
    } finally {
      System.clearProperty("kwik.api.host");
      server.stop(0);
    }
  }

  /** Its cover and video are named on the local server, which has neither. */
  private String template(String id) {
    return "{\"templateId\":\"" + id + "\",\"templateDisplayName\":\"T " + id + "\","
        + "\"coverUrl\":\"" + base + id + ".jpg\",\"videoUrl\":\"" + base + id + ".mp4\",\"width\":720,\"height\":1280,"
        + "\"videoLengthMillis\":15000}";
  }
}
