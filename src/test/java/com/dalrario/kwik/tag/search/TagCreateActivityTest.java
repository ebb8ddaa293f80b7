package com.dalrario.kwik.tag.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;


import com.dalrario.kwik.AppDirectories;
import com.dalrario.kwik.ErrorReporter;
import com.dalrario.kwik.ErrorReporterHolder;
import com.dalrario.kwik.app.Activities;
import com.dalrario.kwik.di.locator.JsonUtils;
import com.dalrario.kwik.di.locator.JsonUtilsCallback;
import com.dalrario.kwik.feed.follow.FeedUtils;
import com.dalrario.kwik.image.ImageConfigCallback;
import com.dalrario.kwik.image.ImageUrlProvider;
import com.dalrario.kwik.model.CDNUrl;
import com.dalrario.kwik.init.module.DesignInitModule;
import com.dalrario.kwik.init.module.PreferenceInitModule;
import com.dalrario.kwik.log.AppInfoProvider;
import com.dalrario.kwik.log.LogFilter;
import com.dalrario.kwik.log.LogManager;
import com.dalrario.kwik.log.model.PageContext;
import com.dalrario.kwik.model.Feed;
import com.dalrario.kwik.model.User;
import com.dalrario.kwik.module.impl.ModuleLoader;
import com.dalrario.kwik.module.impl.tag.TagSearchIntentParams;
import com.dalrario.kwik.tag.R;
import com.dalrario.util.AppContext;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.google.gson.Gson;
import com.kwai.kanas.Kanas;
import com.kwai.kanas.interfaces.KanasAgent;
import com.kwai.kanas.interfaces.KanasConfig;
import com.kwai.kanas.location.Location;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Type;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

// Activities is the application class that the app's code reaches the context through. The
// instrumented package gives this class a sandbox of its own: the module loader and the settings it
// sets up stay out of the other tests.
@RunWith(RobolectricTestRunner.class)
@Config(application = Activities.class, instrumentedPackages = "com.dalrario.kwik.tag.search.result")
public class TagCreateActivityTest {

  /**
   * Confirming a new tag asks the server (a local one) whether the name may be used; a legal, new
   * name closes the page with the name and description as its result.
   */
  @Test
  public void confirmingALegalNewTagReturnsItToTheSearch() throws Exception {
    List<String> requests = new CopyOnWriteArrayList<>();
    HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
    server.createContext("/", exchange -> {
      try (InputStream in = exchange.getRequestBody()) {
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) {
          body.write(buffer, 0, n);
        }
        requests.add(exchange.getRequestURI().getPath() + "?" + body.toString("UTF-8"));
      }
      byte[] reply = "{\"result\":1,\"legal\":true,\"exist\":false}".getBytes(StandardCharsets.UTF_8);
      exchange.getResponseHeaders().set("Content-Type", "application/json");
      exchange.sendResponseHeaders(200, reply.length);
      try (OutputStream out = exchange.getResponseBody()) {
        out.write(reply);
      }
    });
    server.start();
    AppContext.setApplication(RuntimeEnvironment.getApplication());
    AppDirectories.initialize();
    Fresco.initialize(RuntimeEnvironment.getApplication());
    new DesignInitModule().onAppCreate(RuntimeEnvironment.getApplication());
    ModuleLoader.initialize(Collections.emptyMap());
    // As App does at start.
    ImageUrlProvider.setImageConfigCallback(new ImageConfigCallback() {
      @Override public int getCoverColor(Feed feed) { return FeedUtils.getCoverColor(feed); }
      @Override public CDNUrl[] getThumbnailCdnUrls(Feed feed) { return FeedUtils.getThumbnailCdnUrls(feed); }
      @Override public String getThumbnailUrl(Feed feed) { return FeedUtils.getThumbnailUrl(feed); }
      @Override public String getAvatarUrl(User user) { return FeedUtils.getAvatarUrl(user); }
    });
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
    new PreferenceInitModule().onAttachBaseContext(RuntimeEnvironment.getApplication());
    LogManager.getInstance().init(RuntimeEnvironment.getApplication(), new TestAppInfo());
    // Every page reports to the analytics SDK as it is created; the app starts it at launch.
    Kanas.get().startWithConfig(RuntimeEnvironment.getApplication(),
        KanasConfig.builder(RuntimeEnvironment.getApplication()).productName("KWIK").channel("test")
        .hosts(Collections.singletonList("http://localhost")).autoAppListStatEvent(false)
        .autoDeviceStatEvent(false).agent(new KanasAgent() {
          @Override public String userId() { return "42"; }
          @Override public Location location() { return null; }
          @Override public Map<String, String> abTestConfig() { return Collections.emptyMap(); }
        }).build());
    System.setProperty("kwik.api.host", "127.0.0.1:" + server.getAddress().getPort());
    try {
      // As the search result's create row opens it.
      Intent intent = new Intent(RuntimeEnvironment.getApplication(), TagCreateActivity.class);
      intent.putExtra("tag_create_name", "cats");
      ActivityController<TagCreateActivity> controller = Robolectric.buildActivity(TagCreateActivity.class, intent);
      controller.get().setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light_NoActionBar);
      TagCreateActivity activity = controller.setup().get();
      ((EditText) activity.findViewById(R.id.tag_create_desc_et)).setText("furry");
      activity.findViewById(R.id.right_btn).performClick();
      long deadline = System.currentTimeMillis() + 20_000;
      while (!activity.isFinishing() && System.currentTimeMillis() < deadline) {
        shadowOf(Looper.getMainLooper()).idle();
        Thread.sleep(20);
      }
      assertTrue(requests.toString(), requests.size() == 1 && requests.get(0).contains("go/tag/validate")
          && requests.get(0).replace('?', '&').contains("&tag=cats&"));
      assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
      TagSearchIntentParams result = shadowOf(activity).getResultIntent().getParcelableExtra("tag_search_intent_params");
      assertEquals("cats", result.keyword);
      assertEquals("furry", result.source);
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
