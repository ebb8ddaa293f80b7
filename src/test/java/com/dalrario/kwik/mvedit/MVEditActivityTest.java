package com.dalrario.kwik.mvedit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.dalrario.kwik.AppDirectories;
import com.dalrario.kwik.ErrorReporter;
import com.dalrario.kwik.ErrorReporterHolder;
import com.dalrario.kwik.app.Activities;
import com.dalrario.kwik.di.locator.JsonUtils;
import com.dalrario.kwik.di.locator.JsonUtilsCallback;
import com.dalrario.kwik.init.module.DesignInitModule;
import com.dalrario.kwik.init.module.ImageManagerInitModule;
import com.dalrario.kwik.log.AppInfoProvider;
import com.dalrario.kwik.log.LogFilter;
import com.dalrario.kwik.log.LogManager;
import com.dalrario.kwik.log.model.PageContext;
import com.dalrario.kwik.model.PickedMedia;
import com.dalrario.kwik.module.impl.ModuleLoader;
import com.dalrario.kwik.module.impl.mv.edit.MVEditIntentParams;
import com.dalrario.kwik.module.impl.mv.model.MVTemplate;
import com.dalrario.util.AppContext;
import com.google.gson.Gson;
import com.kwai.kanas.Kanas;
import com.kwai.kanas.interfaces.KanasAgent;
import com.kwai.kanas.interfaces.KanasConfig;
import com.kwai.kanas.location.Location;
import com.sun.net.httpserver.HttpServer;

import java.lang.reflect.Type;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Activities.class, instrumentedPackages = "com.dalrario.kwik.mvedit.presenter")
public class MVEditActivityTest {

  /**
   * Opened through the module bridge with a template that is not on the device yet, the MV editor
   * shows the photo count, keeps Next hidden and fetches the template (here from a local server
   * that has none, so the retry tips come up); back asks before the screen closes.
   */
  @Test
  public void theEditorFetchesTheTemplateAndAsksBeforeLeaving() throws Exception {
    HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
    server.createContext("/", exchange -> {
      exchange.sendResponseHeaders(404, -1);
      exchange.close();
    });
    server.start();
    Application app = RuntimeEnvironment.getApplication();
    AppContext.setApplication(app);
    AppDirectories.initialize();
    ModuleLoader.initialize(Collections.emptyMap());
    JsonUtils.init(new JsonUtilsCallback() {
      @Override public Object getPreferences(String name) { return app.getSharedPreferences(name, 0); }
      @Override public String getScopeId(String key) { return ""; }
      @Override public <D> D fromJson(String json, Type type) { return new Gson().fromJson(json, type); }
      @Override public String toJson(Object object) { return new Gson().toJson(object); }
    });
    LogManager.getInstance().init(app, new TestAppInfo());
    ErrorReporterHolder.setReporter(new ErrorReporter() {
      @Override public String getAppName() { return "en"; }
      @Override public String getSessionId() { return "BR"; }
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
    // The essay list is asked of the same local server.
    System.setProperty("kwik.api.host", "127.0.0.1:" + server.getAddress().getPort());
    try {
      MVEditIntentParams params = new MVEditIntentParams();
      params.template = new Gson().fromJson("{\"templateId\":\"t1\",\"numberOfPics\":3,\"width\":720,"
          + "\"height\":1280,\"resourcesUrl\":\"http://127.0.0.1:" + server.getAddress().getPort()
          + "/t1.zip\"}", MVTemplate.class);
      params.pickedMedia = new ArrayList<>();
      params.pickedMedia.add(new PickedMedia("/sdcard/a.jpg", false, 0, 1f));
      params.pickedMedia.add(new PickedMedia("/sdcard/b.jpg", false, 0, 1f));
      Intent intent = new MVEditModuleBridgeImpl().buildMVEditIntent(params);

      ActivityController<MVEditActivity> controller = Robolectric.buildActivity(MVEditActivity.class, intent);
      controller.get().setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light_NoActionBar);
      MVEditActivity activity = controller.setup().get();
      long deadline = System.currentTimeMillis() + 30_000;
      View tips = null;
      while ((tips == null || tips.getVisibility() != View.VISIBLE) && System.currentTimeMillis() < deadline) {
        shadowOf(Looper.getMainLooper()).idle();
        tips = activity.findViewById(R.id.tips_layout);
        Thread.sleep(20);
      }

      assertEquals("Pick 3 photos (2 picked)",
          ((TextView) activity.findViewById(R.id.element_count_view)).getText().toString());
      assertEquals(View.INVISIBLE, activity.findViewById(R.id.export_view).getVisibility());
      assertEquals(View.VISIBLE, tips.getVisibility());

      activity.onBackPressed();
      shadowOf(Looper.getMainLooper()).idle();
      assertFalse(activity.isFinishing());
      assertTrue(activity.getSupportFragmentManager().getFragments().size() > 1);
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
