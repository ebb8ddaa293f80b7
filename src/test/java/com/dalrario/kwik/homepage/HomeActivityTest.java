package com.dalrario.kwik.homepage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.dalrario.kwik.AppDirectories;
import com.dalrario.kwik.CachedLoginInfo;
import com.dalrario.kwik.ErrorReporter;
import com.dalrario.kwik.ErrorReporterHolder;
import com.dalrario.kwik.app.Activities;
import com.dalrario.kwik.app.fragment.recycler.BaseRecyclerFragment;
import com.dalrario.kwik.design.DesignConfig;
import com.dalrario.kwik.design.DesignManager;
import com.dalrario.kwik.di.locator.JsonUtils;
import com.dalrario.kwik.di.locator.JsonUtilsCallback;
import com.dalrario.kwik.feed.FeedModuleBridgeImpl;
import com.dalrario.kwik.feed.follow.FeedUtils;
import com.dalrario.kwik.image.ImageConfigCallback;
import com.dalrario.kwik.image.ImageUrlProvider;
import com.dalrario.kwik.log.AppInfoProvider;
import com.dalrario.kwik.log.LogFilter;
import com.dalrario.kwik.log.model.PageContext;
import com.dalrario.kwik.log.LogManager;
import com.dalrario.kwik.events.FollowTabEvent;
import com.dalrario.kwik.homepage.feed.HomeMainFragment;
import com.dalrario.kwik.homepage.feed.follow.FollowHomeFragment;
import com.dalrario.kwik.homepage.feed.follow.FollowHomeLegacyFragment;
import com.dalrario.kwik.holder.FeedUpdateEvent;
import com.dalrario.kwik.homepage.feed.follow.dailyselection.DailySelectionView;
import com.dalrario.kwik.homepage.feed.hot.HotFeedFragment;
import com.dalrario.kwik.model.CDNUrl;
import com.dalrario.kwik.model.Feed;
import com.dalrario.kwik.model.response.DailySelectionItem;
import com.dalrario.kwik.model.Me;
import com.dalrario.kwik.model.User;
import com.dalrario.kwik.module.impl.Availability;
import com.dalrario.kwik.module.impl.ModuleLoader;
import com.dalrario.kwik.module.impl.feed.FeedModuleBridge;
import com.dalrario.kwik.module.impl.home.HomeIntentParams;
import com.dalrario.util.AppContext;
import com.facebook.drawee.backends.pipeline.Fresco;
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
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.greenrobot.eventbus.EventBus;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

// The instrumented package gives this class a sandbox of its own: the module loader and the
// settings it sets up stay out of the other tests. It is a package without Retrofit services,
// which Retrofit refuses once instrumented.
@RunWith(RobolectricTestRunner.class)
@Config(application = Activities.class, instrumentedPackages = "com.dalrario.kwik.homepage.tab")
public class HomeActivityTest {

  private final List<String> paths = new CopyOnWriteArrayList<>();
  private HttpServer server;

  @Before
  public void setUp() throws Exception {
    server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
    server.createContext("/", exchange -> {
      String path = exchange.getRequestURI().getPath();
      paths.add(path);
      String body = path.endsWith("/go/feed/hot") ? feeds("p1", "p2")
          : path.endsWith("/go/feed/myfollow") ? feeds("f1") : "{\"result\":1}";
      byte[] reply = body.getBytes(StandardCharsets.UTF_8);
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
    Map<Class<? extends Availability>, Availability> bridges = new HashMap<>();
    bridges.put(FeedModuleBridge.class, new FeedModuleBridgeImpl());
    ModuleLoader.initialize(bridges);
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
    LogManager.getInstance().init(RuntimeEnvironment.getApplication(), new TestAppInfo());
    Kanas.get().startWithConfig(RuntimeEnvironment.getApplication(),
        KanasConfig.builder(RuntimeEnvironment.getApplication())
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
    // A user who has picked a language: the hot feed is not held back for the language picker.
    CachedLoginInfo.setCurrentLanguageId("en");
    System.setProperty("kwik.api.host", "127.0.0.1:" + server.getAddress().getPort());
  }

  @After
  public void tearDown() {
    System.clearProperty("kwik.api.host");
    Me.get().logout();
    server.stop(0);
  }

  /**
   * The home bridge's intent opens the home screen on the hot tab, which asks the hot feed API (a
   * local server named by the kwik.api.host setting) and lists the feeds of its answer.
   */
  @Test
  public void homeOpensFromTheBridgeAndListsTheHotFeeds() throws Exception {
    HomeMainFragment home = openHome();

    assertEquals(Arrays.asList("p1", "p2"), listedPhotoIds(home));
    assertEquals(HotFeedFragment.class, home.getCurrentFragment().getClass());
    assertTrue(paths.toString(), paths.contains("/rest/go/feed/hot"));
  }

  /** The app's follow-tab event moves the home pager from the hot feed to the following tab. */
  @Test
  public void theFollowTabEventShowsTheFollowingTab() throws Exception {
    HomeMainFragment home = openHome();
    listedPhotoIds(home);

    EventBus.getDefault().post(new FollowTabEvent());

    assertEquals(FollowHomeFragment.class, home.getCurrentFragment().getClass());
    assertEquals("following", home.getCurrentTabInfo().title);
  }

  /** A logged-in user who switches to the following tab sees the feeds of the people followed. */
  @Test
  public void theFollowingTabListsTheFollowedFeeds() throws Exception {
    Me.get().edit().setId("42").setServiceToken("st").commit();
    HomeMainFragment home = openHome();
    listedPhotoIds(home);

    EventBus.getDefault().post(new FollowTabEvent());

    assertEquals(Collections.singletonList("f1"), listedPhotoIds(home));
    assertTrue(paths.toString(), paths.contains("/rest/go/feed/myfollow"));
  }

  /** A feed deleted from the single-feed following tab leaves its list, and is not put back on top. */
  @Test
  public void aDeletedFeedLeavesTheSingleFeedFollowingTab() throws Exception {
    Me.get().edit().setId("42").setServiceToken("st").commit();
    HomeMainFragment home = openHome();
    listedPhotoIds(home);
    FollowHomeLegacyFragment follow = new FollowHomeLegacyFragment();
    Bundle args = new Bundle();
    args.putInt("tag_id", 98);
    follow.setArguments(args);
    home.getActivity().getSupportFragmentManager().beginTransaction().add(android.R.id.content, follow).commitNow();
    follow.startLoading();
    for (long end = System.currentTimeMillis() + 30_000; follow.getAdapter2().isEmpty() && System.currentTimeMillis() < end; ) {
      shadowOf(Looper.getMainLooper()).idle();
      Thread.sleep(20);
    }
    Feed feed = (Feed) follow.getAdapter2().getItems().get(0);
    assertEquals("f1", feed.mPhoto.mId);

    EventBus.getDefault().post(new FeedUpdateEvent(feed, 6));

    assertEquals(Collections.emptyList(), follow.getAdapter2().getItems());
  }

  /** A daily-selection card that shrank away on dismiss shows at full size when given new items. */
  @Test
  public void aDismissedDailySelectionShowsAgainAtFullSizeWithNewItems() {
    Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    DailySelectionView card = new DailySelectionView(activity);
    activity.setContentView(card);
    List<DailySelectionView> dismissed = new ArrayList<>();
    card.setOnDismissListener(dismissed::add);
    card.dismiss();
    for (int i = 0; i < 50 && dismissed.isEmpty(); i++) {
      shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }
    assertEquals(Collections.singletonList(card), dismissed);

    card.setData(Collections.singletonList(new DailySelectionItem()));

    assertEquals(View.VISIBLE, card.getVisibility());
    assertEquals(1f, card.getScaleX(), 0f);
    assertEquals(1f, card.getScaleY(), 0f);
  }

  private static HomeMainFragment openHome() {
    HomeIntentParams params = new HomeIntentParams();
    params.feedType = "hot";
    Intent intent = new HomeModuleBridgeImpl().buildHomeIntent(params);
    ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class, intent);
    controller.get().setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light_NoActionBar);
    return (HomeMainFragment) controller.setup().get().getCurrentFragment();
  }

  /** The photo ids the current tab lists, once it lists any (or after 30 s). */
  private static List<String> listedPhotoIds(HomeMainFragment home) throws InterruptedException {
    List<String> ids = new ArrayList<>();
    long deadline = System.currentTimeMillis() + 30_000;
    while (ids.isEmpty() && System.currentTimeMillis() < deadline) {
      shadowOf(Looper.getMainLooper()).idle();
      Thread.sleep(20);
      Fragment tab = home.getCurrentFragment();
      if (tab instanceof BaseRecyclerFragment) {
        for (Object feed : ((BaseRecyclerFragment<?>) tab).getAdapter2().getItems()) {
          ids.add(((Feed) feed).mPhoto.mId);
        }
      }
    }
    return ids;
  }

  private static String feeds(String... photoIds) {
    StringBuilder body = new StringBuilder("{\"result\":1,\"pcursor\":\"no_more\",\"feeds\":[");
    for (int i = 0; i < photoIds.length; i++) {
      body.append(i == 0 ? "" : ",").append("{\"user\":{\"id\":\"7\",\"name\":\"Ann\"},\"photo\":{\"id\":\"")
          .append(photoIds[i]).append("\",\"type\":2},\"count\":{\"like_count\":3},\"pass_back\":{}}");
    }
    return body.append("]}").toString();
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
