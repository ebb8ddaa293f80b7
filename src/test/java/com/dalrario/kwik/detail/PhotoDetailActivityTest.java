package com.dalrario.kwik.detail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.dalrario.kwik.AppDirectories;
import com.dalrario.kwik.detail.presenter2.DetailPageComponents;
import com.dalrario.kwik.detail.presenter2.PageChangePresenter;
import com.dalrario.kwik.detail.widget.PageRecyclerView;
import com.dalrario.kwik.app.Activities;
import com.dalrario.kwik.app.activity.HostActivity;
import com.dalrario.kwik.detail.ui.titlebar.KeyHandlingPresenter;
import com.dalrario.kwik.feed.follow.FeedUtils;
import com.dalrario.kwik.image.ImageConfigCallback;
import com.dalrario.kwik.image.ImageUrlProvider;
import com.dalrario.kwik.init.module.DesignInitModule;
import com.dalrario.kwik.log.AppInfoProvider;
import com.dalrario.kwik.log.LogFilter;
import com.dalrario.kwik.log.LogManager;
import com.dalrario.kwik.log.model.PageContext;
import com.dalrario.kwik.di.locator.JsonUtils;
import com.dalrario.kwik.di.locator.JsonUtilsCallback;
import com.dalrario.kwik.model.CDNUrl;
import com.dalrario.kwik.model.Count;
import com.dalrario.kwik.model.Feed;
import com.dalrario.kwik.model.PassBack;
import com.dalrario.kwik.model.Photo;
import com.dalrario.kwik.model.User;
import com.dalrario.kwik.model.response.FeedResponse;
import com.dalrario.kwik.module.impl.detail.DetailParams;
import com.dalrario.networking.page.PageDataSource;
import com.dalrario.util.AppContext;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.kwai.kanas.Kanas;
import com.kwai.kanas.interfaces.KanasAgent;
import com.kwai.kanas.interfaces.KanasConfig;
import com.kwai.kanas.location.Location;
import com.google.gson.Gson;

import io.reactivex.Observable;

import java.lang.reflect.Type;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Activities.class, instrumentedPackages = "com.dalrario.kwik.detail")
public class PhotoDetailActivityTest {

  public static class Host extends HostActivity {
  }

  /** Holds the feeds a list screen handed over; it has no further page to fetch. */
  static final class HandedFeeds extends PageDataSource<FeedResponse, Feed> {
    @Override
    protected Observable<FeedResponse> createRequest() {
      return Observable.empty();
    }

    @Override
    protected boolean hasMoreInResponse(FeedResponse page) {
      return false;
    }

    @Override
    protected void onLoadItems(FeedResponse page, List<Feed> items) {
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

  private static Feed feed(String photoId, String userName) {
    Feed feed = new Feed();
    feed.mUser = new User();
    feed.mUser.mId = "7";
    feed.mUser.mName = userName;
    feed.mPhoto = new Photo();
    feed.mPhoto.mId = photoId;
    feed.mCount = new Count();
    feed.mPassBack = new PassBack();
    return feed;
  }

  @Test
  public void theDetailScreenShowsTheOpenedPhotoWithItsAuthor() {
    AppContext.setApplication(RuntimeEnvironment.getApplication());
    Fresco.initialize(RuntimeEnvironment.getApplication());
    AppDirectories.initialize();
    LogManager.getInstance().init(RuntimeEnvironment.getApplication(), new TestAppInfo());
    ImageUrlProvider.setImageConfigCallback(new ImageConfigCallback() {
      @Override public int getCoverColor(Feed feed) { return FeedUtils.getCoverColor(feed); }
      @Override public CDNUrl[] getThumbnailCdnUrls(Feed feed) { return FeedUtils.getThumbnailCdnUrls(feed); }
      @Override public String getThumbnailUrl(Feed feed) { return FeedUtils.getThumbnailUrl(feed); }
      @Override public String getAvatarUrl(User user) { return FeedUtils.getAvatarUrl(user); }
    });
    new DesignInitModule().onAppCreate(RuntimeEnvironment.getApplication());
    Kanas.get().startWithConfig(RuntimeEnvironment.getApplication(), KanasConfig.builder(RuntimeEnvironment.getApplication())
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
    JsonUtils.init(new JsonUtilsCallback() {
      @Override public Object getPreferences(String name) {
        return RuntimeEnvironment.getApplication().getSharedPreferences(name, 0);
      }
      @Override public String getScopeId(String key) { return ""; }
      @Override public <D> D fromJson(String json, Type type) { return new Gson().fromJson(json, type); }
      @Override public String toJson(Object object) { return new Gson().toJson(object); }
    });
    HandedFeeds feeds = new HandedFeeds();
    feeds.add(feed("42", "Anna"));
    DetailParams params = new DetailParams.Builder(0)
        .setSinglePage(false)
        .setPageList(feeds)
        .setPosition(0)
        .build();
    Intent intent = new DetailModuleBridgeImpl().buildDetailIntent(params);

    ActivityController<PhotoDetailActivity> controller = Robolectric.buildActivity(PhotoDetailActivity.class, intent);
    // The theme its manifest entry gives it.
    controller.get().setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light_NoActionBar);
    PhotoDetailActivity activity = controller.setup().get();
    Shadows.shadowOf(Looper.getMainLooper()).idle();

    RecyclerView list = activity.findViewById(R.id.recycler_view);
    TextView author = list.getChildAt(0).findViewById(R.id.tv_detail_username);
    assertEquals("＠Anna", author.getText().toString());
  }

  @Test
  public void aDestroyedPageNoLongerHearsPageChanges() {
    DetailPageComponents components = new DetailPageComponents();
    components.viewPager = new ViewPager(RuntimeEnvironment.getApplication());
    components.pageRecyclerView = new PageRecyclerView(RuntimeEnvironment.getApplication());
    PageChangePresenter presenter = new PageChangePresenter();
    presenter.bind(new View(RuntimeEnvironment.getApplication()));
    presenter.setModel(null, components);
    presenter.destroy();

    // The pager and the list outlive the page; a page change must not reach the destroyed page.
    components.pageRecyclerView.dispatchPageSelected(1, 0);
  }

  @Test
  public void aDestroyedTitleBarLeavesTheVolumeKeysToTheScreen() {
    AppContext.setApplication(RuntimeEnvironment.getApplication());
    Host host = Robolectric.buildActivity(Host.class).get();
    KeyHandlingPresenter<Object, Object> presenter = new KeyHandlingPresenter<>();
    presenter.bind(new View(host));
    presenter.setModel(new Object(), new Object());
    presenter.destroy();

    // A presenter still listening would take the key and try to open its volume dialog.
    KeyEvent volumeUp = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP);
    assertFalse(host.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, volumeUp));
  }
}
