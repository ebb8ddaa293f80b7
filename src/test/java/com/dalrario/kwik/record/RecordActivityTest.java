package com.dalrario.kwik.record;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.dalrario.kwik.AppDirectories;
import com.dalrario.kwik.app.Activities;
import com.dalrario.kwik.init.module.DesignInitModule;
import com.dalrario.kwik.init.module.ImageManagerInitModule;
import com.dalrario.kwik.init.module.PreferenceInitModule;
import com.dalrario.kwik.log.AppInfoProvider;
import com.dalrario.kwik.log.LogFilter;
import com.dalrario.kwik.log.LogManager;
import com.dalrario.kwik.log.model.PageContext;
import com.dalrario.kwik.module.impl.record.RecordIntentParams;
import com.dalrario.kwik.record.widget.RecordShootView;
import com.dalrario.kwik.retrofit.GsonHolder;
import com.dalrario.util.AppContext;
import com.dalrario.util.cache.CacheManager;
import com.kwai.kanas.Kanas;
import com.kwai.kanas.interfaces.KanasAgent;
import com.kwai.kanas.interfaces.KanasConfig;
import com.kwai.kanas.location.Location;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowCamera;

// The record page reads its preferences, directories and cache, logs, reports to Kanas and draws
// through the design module and the image manager, all set up here as App does; the instrumented
// package gives this class a sandbox of its own, so the started Kanas is not the one other tests
// start. The device has one back camera; the camera sdk itself is not there, so the preview stays
// closed.
@RunWith(RobolectricTestRunner.class)
@Config(application = Activities.class, instrumentedPackages = "com.dalrario.kwik.record")
public class RecordActivityTest {

  /**
   * A new recording opens with the shoot button and nothing to delete or finish yet; closing it
   * with no segments leaves at once.
   */
  @Test
  public void aNewRecordingShowsTheShootControlsAndClosesWithoutAsking() {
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
    shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO,
        Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    Camera.CameraInfo back = new Camera.CameraInfo();
    back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
    ShadowCamera.addCameraInfo(0, back);

    Intent intent = new RecordModuleBridgeImpl().buildRecordIntent(new RecordIntentParams("home"));
    ActivityController<RecordActivity> controller =
        Robolectric.buildActivity(RecordActivity.class, intent);
    controller.get().setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light_NoActionBar);
    RecordActivity activity = controller.setup().get();
    shadowOf(Looper.getMainLooper()).idle();

    assertFalse(activity.isFinishing());
    assertEquals(View.VISIBLE, activity.findViewById(R.id.shoot_view).getVisibility());
    assertEquals(View.INVISIBLE, activity.findViewById(R.id.delete_segment_view).getVisibility());
    assertEquals(View.INVISIBLE, activity.findViewById(R.id.finish_record_layout).getVisibility());

    activity.findViewById(R.id.close_view).performClick();
    assertTrue(activity.isFinishing());
  }

  /**
   * A gesture that the shoot button's interceptor takes over after its down reports no long press,
   * and a tap after it is reported as a tap.
   */
  @Test
  public void aGestureTakenOverByTheInterceptorLeavesTheNextTapATap() {
    List<String> heard = new ArrayList<>();
    boolean[] intercepting = {false};
    RecordShootView shoot = shootView(heard);
    shoot.setTouchInterceptor(() -> intercepting[0]);
    touch(shoot, MotionEvent.ACTION_DOWN);
    intercepting[0] = true;
    touch(shoot, MotionEvent.ACTION_UP);
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    intercepting[0] = false;
    touch(shoot, MotionEvent.ACTION_DOWN);
    touch(shoot, MotionEvent.ACTION_UP);
    assertEquals(Collections.singletonList("tap"), heard);
  }

  /** A tap on the shoot button while it is disabled for its release animation is not heard. */
  @Test
  public void aTapDuringTheReleaseAnimationIsNotHeard() {
    List<String> heard = new ArrayList<>();
    RecordShootView shoot = shootView(heard);
    shoot.animateRelease();
    touch(shoot, MotionEvent.ACTION_DOWN);
    touch(shoot, MotionEvent.ACTION_UP);
    assertEquals(Collections.emptyList(), heard);
  }

  /** A shoot button on a screen of its own, whose taps, long presses and releases are heard. */
  private static RecordShootView shootView(List<String> heard) {
    AppContext.setApplication(RuntimeEnvironment.getApplication());
    Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    RecordShootView shoot = new RecordShootView(activity);
    activity.setContentView(shoot);
    shadowOf(Looper.getMainLooper()).idle();
    shoot.setShootTouchListener(new RecordShootView.ShootListener() {
      @Override public void onLongPress() { heard.add("long press"); }
      @Override public void onTap() { heard.add("tap"); }
      @Override public void onLongPressRelease() { heard.add("release"); }
    });
    return shoot;
  }

  private static void touch(View view, int action) {
    long now = SystemClock.uptimeMillis();
    view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, view.getWidth() / 2f, view.getHeight() / 2f, 0));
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
