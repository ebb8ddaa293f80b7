package com.dalrario.kwik.edit.clip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.dalrario.kwik.R;

import com.dalrario.kwik.AppDirectories;
import com.dalrario.kwik.app.Activities;
import com.dalrario.kwik.init.module.DesignInitModule;
import com.dalrario.kwik.init.module.PreferenceInitModule;
import com.dalrario.kwik.log.AppInfoProvider;
import com.dalrario.kwik.log.LogFilter;
import com.dalrario.kwik.log.LogManager;
import com.dalrario.kwik.log.model.PageContext;
import com.dalrario.kwik.module.impl.edit.VideoClipIntentParams;
import com.dalrario.kwik.module.impl.edit.params.VideoParams;
import com.dalrario.kwik.module.impl.publish.passthrough.PassThroughParams;
import com.dalrario.util.AppContext;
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
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(application = Activities.class)
public class VideoClipActivityTest {

  /**
   * The clip page loads its video off the main thread; one it cannot open closes the page with an
   * error toast.
   */
  @Test
  public void aVideoThatCannotBeOpenedClosesTheClipPage() throws Exception {
    Application app = RuntimeEnvironment.getApplication();
    AppContext.setApplication(app);
    AppDirectories.initialize();
    new PreferenceInitModule().onAttachBaseContext(app);
    LogManager.getInstance().init(app, new TestAppInfo());
    new DesignInitModule().onAppCreate(app);
    // Every page reports to the analytics SDK as it is created; the app starts it at launch.
    Kanas.get().startWithConfig(app, KanasConfig.builder(app).productName("KWIK").channel("test")
        .hosts(Collections.singletonList("http://localhost")).autoAppListStatEvent(false)
        .autoDeviceStatEvent(false).agent(new KanasAgent() {
          @Override
          public String userId() {
            return "42";
          }

          @Override
          public Location location() {
            return null;
          }

          @Override
          public Map<String, String> abTestConfig() {
            return Collections.emptyMap();
          }
        }).build());
    shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
        Manifest.permission.READ_EXTERNAL_STORAGE);
    VideoClipIntentParams params = new VideoClipIntentParams(
        new VideoParams(new String[]{app.getCacheDir() + "/missing.mp4"}));
    params.passThrough = new PassThroughParams();

    ActivityController<VideoClipActivity> controller = Robolectric.buildActivity(VideoClipActivity.class,
        new Intent(app, VideoClipActivity.class).putExtra("clip_params", params));
    controller.get().setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light_NoActionBar);
    Activity activity = controller.setup().get();
    long deadline = System.currentTimeMillis() + 10_000;
    while (!activity.isFinishing() && System.currentTimeMillis() < deadline) {
      Thread.sleep(20);
      shadowOf(Looper.getMainLooper()).idle();
    }

    shadowOf(Looper.getMainLooper()).idle();

    assertTrue(activity.isFinishing());
    TextView message = ShadowToast.getLatestToast().getView().findViewById(R.id.message);
    assertEquals(app.getString(R.string.fail_to_play_video), message.getText().toString());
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
