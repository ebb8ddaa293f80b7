package com.dalrario.kwik.poster;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import com.dalrario.kwik.AppDirectories;
import com.dalrario.kwik.ErrorReporter;
import com.dalrario.kwik.ErrorReporterHolder;
import com.dalrario.kwik.app.Activities;
import com.dalrario.kwik.app.activity.HostActivity;
import com.dalrario.kwik.di.locator.JsonUtils;
import com.dalrario.kwik.di.locator.JsonUtilsCallback;
import com.dalrario.kwik.init.module.CacheManagerInitModule;
import com.dalrario.kwik.init.module.DesignInitModule;
import com.dalrario.kwik.init.module.ImageManagerInitModule;
import com.dalrario.kwik.log.AppInfoProvider;
import com.dalrario.kwik.log.LogFilter;
import com.dalrario.kwik.log.LogManager;
import com.dalrario.kwik.log.model.PageContext;
import com.dalrario.kwik.module.impl.ModuleLoader;
import com.dalrario.kwik.module.impl.poster.PosterIntentParams;
import com.dalrario.kwik.poster.response.PosterListResponse;
import com.dalrario.kwik.retrofit.GsonHolder;
import com.dalrario.util.AppContext;
import com.dalrario.util.cache.CacheManager;
import com.google.gson.Gson;
import com.kwai.kanas.Kanas;
import com.kwai.kanas.interfaces.KanasAgent;
import com.kwai.kanas.interfaces.KanasConfig;
import com.kwai.kanas.location.Location;

import java.lang.reflect.Type;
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

// With the editor engine's packages instrumented (robolectric.properties), its native calls do nothing.
@RunWith(RobolectricTestRunner.class)
@Config(application = Activities.class)
public class PosterModuleBridgeImplTest {

  public static class Host extends HostActivity {
  }

  /**
   * The poster intent opens the poster screen, which lists the templates cached at launch under
   * their categories.
   */
  @Test
  public void thePosterScreenListsTheCachedTemplates() throws Exception {
    Application app = RuntimeEnvironment.getApplication();
    AppContext.setApplication(app);
    ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    AppDirectories.initialize();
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
    new CacheManagerInitModule().onAppCreate(app);
    // An earlier test of this sandbox may have opened the cache before storage was mounted; a trim
    // reopens it.
    com.dalrario.kwik.core.CacheManager.getInstance().trimCache(false);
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
    shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
        Manifest.permission.READ_EXTERNAL_STORAGE);
    PosterListResponse list = GsonHolder.GSON.fromJson("{\"items\":["
        + "{\"id\":1,\"category\":\"Love\",\"cover\":\"http://127.0.0.1:9/1.jpg\",\"resource\":\"http://127.0.0.1:9/1.zip\"},"
        + "{\"id\":2,\"category\":\"Love\",\"cover\":\"http://127.0.0.1:9/2.jpg\",\"resource\":\"http://127.0.0.1:9/2.zip\"},"
        + "{\"id\":3,\"category\":\"Morning\",\"cover\":\"http://127.0.0.1:9/3.jpg\",\"resource\":\"http://127.0.0.1:9/3.zip\"}]}",
        PosterListResponse.class);
    CacheManager.put("cache_poster_resource", list, PosterListResponse.class, -1);

    // The intent is built from the screen on top, as the home screen asks for it.
    ActivityController<Host> hostController = Robolectric.buildActivity(Host.class);
    hostController.get().setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light_NoActionBar);
    hostController.setup();
    Intent intent = new PosterModuleBridgeImpl().buildPosterIntent(new PosterIntentParams());
    ActivityController<PosterActivity> controller = Robolectric.buildActivity(PosterActivity.class, intent);
    // The theme its manifest entry names.
    controller.get().setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light_NoActionBar);
    PosterActivity activity = controller.setup().get();
    RecyclerView posters = activity.findViewById(R.id.poster_list);
    long deadline = System.currentTimeMillis() + 30_000;
    while ((posters.getAdapter() == null || posters.getAdapter().getItemCount() == 0)
        && System.currentTimeMillis() < deadline) {
      shadowOf(Looper.getMainLooper()).idle();
      Thread.sleep(20);
    }

    assertTrue(activity.getFragment() instanceof PosterEditFragment);
    assertEquals(2, posters.getAdapter().getItemCount());
    RecyclerView categories = activity.findViewById(R.id.poster_category);
    assertEquals(2, categories.getAdapter().getItemCount());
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
