package com.dalrario.kwik.tag.hash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;

import androidx.fragment.app.FragmentActivity;

import com.dalrario.kwik.AppDirectories;
import com.dalrario.kwik.ErrorReporter;
import com.dalrario.kwik.ErrorReporterHolder;
import com.dalrario.kwik.app.Activities;
import com.dalrario.kwik.design.DesignConfig;
import com.dalrario.kwik.design.DesignManager;
import com.dalrario.kwik.di.locator.JsonUtils;
import com.dalrario.kwik.di.locator.JsonUtilsCallback;
import com.dalrario.kwik.feed.follow.FeedUtils;
import com.dalrario.kwik.image.ImageConfigCallback;
import com.dalrario.kwik.image.ImageUrlProvider;
import com.dalrario.kwik.model.CDNUrl;
import com.dalrario.kwik.model.Feed;
import com.dalrario.kwik.model.User;
import com.dalrario.kwik.module.impl.ModuleLoader;
import com.dalrario.kwik.module.impl.tag.HashTagIntentParams;
import com.dalrario.util.AppContext;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.google.gson.Gson;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Type;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

// Activities is the application class that the app's code reaches the context through. The
// instrumented package gives this class a sandbox of its own: the module loader and the settings it
// sets up stay out of the other tests.
@RunWith(RobolectricTestRunner.class)
@Config(application = Activities.class, instrumentedPackages = "com.dalrario.kwik.tag.hash")
public class HashTagHotFragmentTest {

  /**
   * The hot tab of a hash tag asks the tag feed API (a local server here, named by the
   * kwik.api.host setting) for the tag's videos; they fill the grid, and the tag's id and author
   * from the answer go to the page's params.
   */
  @Test
  public void theHotTabShowsTheTagsVideosFromTheServer() throws Exception {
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
      byte[] reply = ("{\"result\":1,\"pcursor\":\"no_more\",\"tagId\":\"t9\",\"tagAuthorId\":\"7\","
          + "\"feeds\":[{\"user\":{\"id\":\"7\",\"name\":\"Ann\"},\"photo\":{\"id\":\"p1\",\"type\":2},\"pass_back\":{}},"
          + "{\"user\":{\"id\":\"8\",\"name\":\"Bo\"},\"photo\":{\"id\":\"p2\",\"type\":2},\"pass_back\":{}}]}")
          .getBytes(StandardCharsets.UTF_8);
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
    DesignManager.setConfig(new DesignConfig.Builder(RuntimeEnvironment::getApplication).build());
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
    System.setProperty("kwik.api.host", "127.0.0.1:" + server.getAddress().getPort());
    try {
      FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
      HashTagIntentParams params = new HashTagIntentParams();
      params.mTagName = "sunset";
      Bundle args = new Bundle();
      args.putParcelable("tag_intent_params", params);
      HashTagHotFragment fragment = new HashTagHotFragment();
      fragment.setArguments(args);
      activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
      long deadline = System.currentTimeMillis() + 20_000;
      while (fragment.getAdapter2().getItems().isEmpty() && System.currentTimeMillis() < deadline) {
        shadowOf(Looper.getMainLooper()).idle();
        Thread.sleep(20);
      }
      assertEquals(Arrays.asList("p1", "p2"), photoIds(fragment.getAdapter2().getItems()));
      assertTrue(request.get(), request.get().startsWith("/rest/go/feed/tag?"));
      assertTrue(request.get(), request.get().contains("tagName=sunset"));
      assertEquals("t9", params.mTagId);
      assertEquals("7", params.mAuthorId);
    } finally {
      System.clearProperty("kwik.api.host");
      server.stop(0);
    }
  }

  private static List<String> photoIds(List<Feed> feeds) {
    List<String> ids = new ArrayList<>();
    for (Feed feed : feeds) {
      ids.add(feed.mPhoto.mId);
    }
    return ids;
  }
}
