package com.dalrario.kwik.feed.detail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.dalrario.kwik.AppDirectories;
import com.dalrario.kwik.app.Activities;
import com.dalrario.kwik.app.activity.HostActivity;
import com.dalrario.kwik.di.locator.JsonUtils;
import com.dalrario.kwik.di.locator.JsonUtilsCallback;
import com.dalrario.kwik.feed.FeedModuleBridgeImpl;
import com.dalrario.kwik.feed.R;
import com.dalrario.kwik.feed.follow.FeedUtils;
import com.dalrario.kwik.feed.player.PlayerContext;
import com.dalrario.kwik.feed.player.PlayerLayout;
import com.dalrario.kwik.image.ImageConfigCallback;
import com.dalrario.kwik.image.ImageUrlProvider;
import com.dalrario.kwik.log.AppInfoProvider;
import com.dalrario.kwik.log.LogFilter;
import com.dalrario.kwik.log.LogManager;
import com.dalrario.kwik.log.model.PageContext;
import com.dalrario.kwik.model.CDNUrl;
import com.dalrario.kwik.init.module.DesignInitModule;
import com.dalrario.kwik.init.module.ImageManagerInitModule;
import com.dalrario.kwik.model.Feed;
import com.dalrario.kwik.model.Count;
import com.dalrario.kwik.model.PassBack;
import com.dalrario.kwik.model.Photo;
import com.dalrario.kwik.model.User;
import com.dalrario.kwik.module.impl.feed.FeedPlayBridge;
import com.dalrario.util.AppContext;
import com.google.gson.Gson;
import com.kwai.kanas.Kanas;
import com.kwai.kanas.interfaces.KanasAgent;
import com.kwai.kanas.interfaces.KanasConfig;
import com.kwai.kanas.location.Location;

import java.lang.reflect.Field;
import java.lang.reflect.Type;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

// Pages report to Kanas and load images through the app's image settings, both set up here as App
// does. The instrumented package gives this class a sandbox of its own, so that Kanas is not the
// one other tests start.
@RunWith(RobolectricTestRunner.class)
@Config(application = Activities.class, instrumentedPackages = "com.dalrario.kwik.feed.detail")
public class SingleFeedDetailFragmentTest {

  public static class Host extends HostActivity {
  }

  private Host host;

  @Before
  public void setUp() {
    Application app = RuntimeEnvironment.getApplication();
    AppContext.setApplication(app);
    AppDirectories.initialize();
    new DesignInitModule().onAppCreate(app);
    new ImageManagerInitModule().onAppCreate(app);
    ImageUrlProvider.setImageConfigCallback(new ImageConfigCallback() {
      @Override public int getCoverColor(Feed feed) { return FeedUtils.getCoverColor(feed); }
      @Override public CDNUrl[] getThumbnailCdnUrls(Feed feed) { return FeedUtils.getThumbnailCdnUrls(feed); }
      @Override public String getThumbnailUrl(Feed feed) { return FeedUtils.getThumbnailUrl(feed); }
      @Override public String getAvatarUrl(User user) { return FeedUtils.getAvatarUrl(user); }
    });
    JsonUtils.init(new JsonUtilsCallback() {
      @Override public Object getPreferences(String name) { return app.getSharedPreferences(name, 0); }
      @Override public String getScopeId(String key) { return ""; }
      @Override public <D> D fromJson(String json, Type type) { return new Gson().fromJson(json, type); }
      @Override public String toJson(Object object) { return new Gson().toJson(object); }
    });
    // A closing page logs how long it was shown.
    LogManager.getInstance().init(app, new TestAppInfo());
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

    ActivityController<Host> controller = Robolectric.buildActivity(Host.class);
    controller.get().setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light_NoActionBar);
    host = controller.setup().get();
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

  private static Feed feed() {
    Feed feed = new Feed();
    feed.mPhoto = new Photo();
    feed.mPhoto.mId = "5001";
    feed.mPhoto.mTitle = "Sunset at the beach #travel";
    feed.mUser = new User();
    feed.mUser.mId = "42";
    feed.mUser.mName = "Anna";
    feed.mCount = new Count();
    feed.mPassBack = new PassBack();
    return feed;
  }

  @Test
  public void playingAFeedOpensItsDetailPageWithTheTitleAndAuthor() {
    FeedPlayBridge<?> player = new FeedModuleBridgeImpl().createFeedPlayBridge(host, -1);
    player.play(feed(), null, 0);
    shadowOf(Looper.getMainLooper()).idle();

    Fragment page = host.getSupportFragmentManager().findFragmentById(android.R.id.content);
    assertTrue(page instanceof SingleFeedDetailFragment);
    TextView title = page.getView().findViewById(R.id.tv_title);
    assertEquals("Sunset at the beach #travel", title.getText().toString());
    TextView author = page.getView().findViewById(R.id.tv_user_name);
    assertEquals("Anna", author.getText().toString());
  }

  @Test
  public void aPlayerReleasedInFullscreenLeavesTheVolumeKeysToTheScreen() {
    FeedPlayBridge<?> player = new FeedModuleBridgeImpl().createFeedPlayBridge(host, -1);
    player.play(feed(), null, 0);
    shadowOf(Looper.getMainLooper()).idle();
    player.setMuted(true);
    // Fullscreen puts the player layout into a container added last to the decor view.
    ViewGroup decor = (ViewGroup) host.getWindow().getDecorView();
    ViewGroup fullscreen = (ViewGroup) decor.getChildAt(decor.getChildCount() - 1);
    ((PlayerLayout) fullscreen.getChildAt(0)).releasePlayer();

    KeyEvent volumeUp = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP);
    assertFalse(host.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, volumeUp));
  }

  @Test
  public void aClosedDetailPageLeavesNoListenerOnThePlayer() throws Exception {
    FeedPlayBridge<?> player = new FeedModuleBridgeImpl().createFeedPlayBridge(host, 0);
    Feed feed = feed();
    for (int i = 0; i < 2; i++) {
      player.play(feed, null, 0);
      shadowOf(Looper.getMainLooper()).idle();
      player.setState(0);
      shadowOf(Looper.getMainLooper()).idle();
    }

    Field contextField = player.getClass().getDeclaredField("context");
    contextField.setAccessible(true);
    View playerLayout = ((PlayerContext) contextField.get(player)).playerLayout;
    Field infoField = View.class.getDeclaredField("mListenerInfo");
    infoField.setAccessible(true);
    Object info = infoField.get(playerLayout);
    Field listenersField = info.getClass().getDeclaredField("mOnLayoutChangeListeners");
    listenersField.setAccessible(true);
    List<?> listeners = (List<?>) listenersField.get(info);
    assertTrue(listeners == null || listeners.isEmpty());
  }

  @Test
  public void aFeedLinkWithoutAFeedCodeClosesTheScreen() {
    Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("ks://photo/"));
    ActivityController<SingleFeedDetailActivity> controller =
        Robolectric.buildActivity(SingleFeedDetailActivity.class, link);
    controller.get().setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light_NoActionBar);

    assertTrue(controller.create().get().isFinishing());
  }
}
