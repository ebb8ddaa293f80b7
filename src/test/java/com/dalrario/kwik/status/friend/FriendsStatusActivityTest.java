package com.dalrario.kwik.status.friend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.dalrario.kwik.AppDirectories;
import com.dalrario.kwik.app.Activities;
import com.dalrario.kwik.init.module.DesignInitModule;
import com.dalrario.kwik.init.module.ImageManagerInitModule;
import com.dalrario.kwik.init.module.PreferenceInitModule;
import com.dalrario.kwik.log.AppInfoProvider;
import com.dalrario.kwik.log.LogFilter;
import com.dalrario.kwik.log.LogManager;
import com.dalrario.kwik.log.model.PageContext;
import com.dalrario.kwik.retrofit.GsonHolder;
import com.dalrario.kwik.status.R;
import com.dalrario.kwik.status.StatusModuleBridgeImpl;
import com.dalrario.util.AppContext;
import com.dalrario.util.cache.CacheManager;
import com.kwai.kanas.Kanas;
import com.kwai.kanas.interfaces.KanasAgent;
import com.kwai.kanas.interfaces.KanasConfig;
import com.kwai.kanas.location.Location;

import java.util.Collections;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

// The status page reads its preferences, directories and cache, logs, reports to Kanas and draws
// through the design module and the image manager, all set up here as App does; the instrumented
// package gives this class a sandbox of its own, so the started Kanas is not the one other tests
// start.
@RunWith(RobolectricTestRunner.class)
@Config(application = Activities.class, instrumentedPackages = "com.dalrario.kwik.status.friend")
public class FriendsStatusActivityTest {

  /**
   * Without storage permission the page can't read the statuses: it lists none and shows the card
   * asking for the permission.
   */
  @Test
  public void withoutStoragePermissionThePageAsksForItInsteadOfListing() {
    FriendsStatusActivity activity = openPage();

    ViewGroup tips = activity.findViewById(R.id.tips);
    assertEquals(1, tips.getChildCount());
    assertNotNull(tips.getChildAt(0).findViewById(R.id.btn));
    RecyclerView list = activity.findViewById(R.id.recycler_view);
    assertEquals(0, list.getAdapter().getItemCount());
  }

  /** The card asks for the permission when its button is tapped, not as soon as it shows. */
  @Test
  public void theCardAsksForStoragePermissionOnlyOnATap() {
    FriendsStatusActivity activity = openPage();
    assertNull(shadowOf(activity).getLastRequestedPermission());

    activity.findViewById(R.id.tips).findViewById(R.id.btn).performClick();
    shadowOf(Looper.getMainLooper()).idle();
    assertNotNull(shadowOf(activity).getLastRequestedPermission());
  }

  private static FriendsStatusActivity openPage() {
    Application app = RuntimeEnvironment.getApplication();
    AppContext.setApplication(app);
    new PreferenceInitModule().onAttachBaseContext(app);
    AppDirectories.initialize();
    CacheManager.init(new CacheManager.Config(AppDirectories.getCacheDir2(), GsonHolder.GSON));
    LogManager.getInstance().init(app, new TestAppInfo());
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
    Intent intent = new StatusModuleBridgeImpl().buildStatusListIntent(Collections.emptyList());
    ActivityController<FriendsStatusActivity> controller =
        Robolectric.buildActivity(FriendsStatusActivity.class, intent);
    controller.get().setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light_NoActionBar);
    FriendsStatusActivity activity = controller.setup().get();
    shadowOf(Looper.getMainLooper()).idle();
    return activity;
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
