package com.dalrario.kwik.tag.music;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;
import android.widget.Toast;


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
import com.dalrario.kwik.model.UgcMusic;
import com.dalrario.kwik.module.impl.tag.MusicTagIntentParams;
import com.dalrario.kwik.tag.TagModuleBridgeImpl;
import com.dalrario.util.AppContext;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.google.gson.Gson;
import com.kwai.kanas.Kanas;
import com.kwai.kanas.interfaces.KanasAgent;
import com.kwai.kanas.interfaces.KanasConfig;
import com.kwai.kanas.location.Location;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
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
import org.robolectric.shadows.ShadowToast;

// Activities is the application class that the app's code reaches the context through. The
// instrumented package gives this class a sandbox of its own: the module loader and the settings it
// sets up stay out of the other tests.
@RunWith(RobolectricTestRunner.class)
@Config(application = Activities.class, instrumentedPackages = "com.dalrario.kwik.tag.music.feed")
public class TagUgcMusicActivityTest {

  /**
   * A UGC sound's tag page opens on the videos made with the sound, asked of the UGC feed API (a
   * local server here) by the sound's photo id; they fill the grid.
   */
  @Test
  public void aUgcSoundPageListsTheVideosMadeWithItFromTheServer() throws Exception {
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
      byte[] reply = ("{\"result\":1,\"type\":\"1\",\"pcursor\":\"no_more\",\"count\":2,"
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
      UgcMusic music = new UgcMusic();
      music.mSoundPhotoId = "s9";
      music.mSoundAuthorName = "Ann";
      MusicTagIntentParams params = new MusicTagIntentParams();
      params.mUgcMusic = music;
      Intent intent = new TagModuleBridgeImpl().buildUgcTagMusicIntent(params);
      ActivityController<TagUgcMusicActivity> controller = Robolectric.buildActivity(TagUgcMusicActivity.class, intent);
      controller.get().setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light_NoActionBar);
      TagUgcMusicActivity activity = controller.setup().get();
      shadowOf(Looper.getMainLooper()).idle();
      UgcMusicTagSortedListFragment page = (UgcMusicTagSortedListFragment) activity.getSupportFragmentManager().getFragments().get(0);
      UgcMusicTagFragment fragment = (UgcMusicTagFragment) page.getCurrentFragment();
      long deadline = System.currentTimeMillis() + 20_000;
      while (fragment.getAdapter2().getItems().isEmpty() && System.currentTimeMillis() < deadline) {
        shadowOf(Looper.getMainLooper()).idle();
        Thread.sleep(20);
      }
      assertEquals(2, fragment.getAdapter2().getItems().size());
      assertEquals("p2", fragment.getAdapter2().getItems().get(1).mPhoto.mId);
      assertTrue(requests.toString(), requests.stream().anyMatch(r -> r.startsWith("/rest/go/audio/ugc/feed?")
          && r.contains("ugc_photo_id=s9")));
    } finally {
      System.clearProperty("kwik.api.host");
      server.stop(0);
    }
  }

  /**
   * Tapping the cover of a sound not yet clipped shows the processing dialog while the sound is cut
   * from its video; when the video is gone the clip fails, and the dialog closes again.
   */
  @Test
  public void aFailedClipClosesTheProcessingDialog() throws Exception {
    AppContext.setApplication(RuntimeEnvironment.getApplication());
    AppDirectories.initialize();
    Fresco.initialize(RuntimeEnvironment.getApplication());
    new DesignInitModule().onAppCreate(RuntimeEnvironment.getApplication());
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
    new PreferenceInitModule().onAttachBaseContext(RuntimeEnvironment.getApplication());
    LogManager.getInstance().init(RuntimeEnvironment.getApplication(), new TestAppInfo());
    Kanas.get().startWithConfig(RuntimeEnvironment.getApplication(),
        KanasConfig.builder(RuntimeEnvironment.getApplication()).productName("KWIK").channel("test")
        .hosts(Collections.singletonList("http://localhost")).autoAppListStatEvent(false)
        .autoDeviceStatEvent(false).agent(new KanasAgent() {
          @Override public String userId() { return "42"; }
          @Override public Location location() { return null; }
          @Override public Map<String, String> abTestConfig() { return Collections.emptyMap(); }
        }).build());
    // No server listens here: the page's feed request fails, which this case does not look at.
    System.setProperty("kwik.api.host", "127.0.0.1:9");
    try {
      UgcMusic music = new UgcMusic();
      music.mSoundPhotoId = "s8";
      music.mIsLocalVideo = true;
      music.mLocalVideoPath = new File(AppDirectories.getTempDir(), "deleted.mp4").getPath();
      MusicTagIntentParams params = new MusicTagIntentParams();
      params.mUgcMusic = music;
      Intent intent = new TagModuleBridgeImpl().buildUgcTagMusicIntent(params);
      ActivityController<TagUgcMusicActivity> controller = Robolectric.buildActivity(TagUgcMusicActivity.class, intent);
      controller.get().setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light_NoActionBar);
      TagUgcMusicActivity activity = controller.setup().get();
      shadowOf(Looper.getMainLooper()).idle();

      activity.findViewById(com.dalrario.kwik.tag.R.id.tag_cover).performClick();
      String failed = activity.getString(com.dalrario.kwik.tag.R.string.fail_to_clip_audio);
      long deadline = System.currentTimeMillis() + 20_000;
      while (!failed.equals(latestToast()) && System.currentTimeMillis() < deadline) {
        shadowOf(Looper.getMainLooper()).idle();
        Thread.sleep(20);
      }
      assertEquals(failed, latestToast());
      shadowOf(Looper.getMainLooper()).idle();
      assertNull(activity.getSupportFragmentManager().findFragmentByTag("runner"));
    } finally {
      System.clearProperty("kwik.api.host");
    }
  }

  private static String latestToast() {
    Toast toast = ShadowToast.getLatestToast();
    return toast == null ? null
        : ((TextView) toast.getView().findViewById(com.dalrario.kwik.R.id.message)).getText().toString();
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
