package com.dalrario.kwik.record;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.ActivityThread;
import android.app.Application;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.test.platform.app.InstrumentationRegistry;

import com.dalrario.kwik.App;
import com.dalrario.kwik.edit.video.VideoEditActivity;
import com.dalrario.kwik.module.impl.ModuleLoader;
import com.dalrario.kwik.module.impl.edit.VideoEditIntentParams;
import com.dalrario.kwik.module.impl.edit.params.VideoParams;
import com.dalrario.kwik.module.impl.record.RecordIntentParams;
import com.dalrario.kwik.module.impl.record.RecordModuleBridge;
import com.dalrario.util.reflect.ReflectionUtil;

import java.time.Duration;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowCamera;

// From the app's start, on the camera sdk's stand-in (robolectric.properties): the controller opens
// the device's back camera, the recorder (NativeRecorder) takes the segments and nothing is encoded.
@RunWith(RobolectricTestRunner.class)
@Config(application = App.class)
public class RecordToEditTest {

  @After
  public void restoreInstrumentation() throws Exception {
    ReflectionUtil.setField(ActivityThread.currentActivityThread(), "mInstrumentation",
        InstrumentationRegistry.getInstrumentation());
  }

  /** The preview starts, a tap starts a segment, a tap stops it, and finish opens the editor with it. */
  @Test
  public void aRecordingStartsOnThePreviewAndFinishingOpensTheEditScreen() throws Exception {
    Application app = RuntimeEnvironment.getApplication();
    shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO,
        Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    Camera.CameraInfo back = new Camera.CameraInfo();
    back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
    ShadowCamera.addCameraInfo(0, back);

    Intent intent = ModuleLoader.getModule(RecordModuleBridge.class)
        .buildRecordIntent(new RecordIntentParams("home"));
    RecordActivity activity = Robolectric.buildActivity(RecordActivity.class, intent).setup().get();
    View shoot = activity.findViewById(R.id.shoot_view);
    View finish = activity.findViewById(R.id.finish_record_btn);
    assertFalse(finish.isEnabled());
    // The camera opens on the sdk's camera thread; taps before the preview are ignored.
    for (int i = 0; i < 100 && !finish.isEnabled(); i++) {
      Thread.sleep(50);
      shadowOf(Looper.getMainLooper()).idle();
      tap(shoot);
    }
    assertTrue(finish.isEnabled());
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    tap(shoot);
    // A segment short of the video's length waits for finish.
    assertNull(shadowOf(activity).getNextStartedActivity());

    finish.performClick();
    Intent next = shadowOf(activity).getNextStartedActivity();
    assertEquals(VideoEditActivity.class.getName(), next.getComponent().getClassName());
    VideoEditIntentParams params = next.getParcelableExtra("edit_params");
    assertEquals(1, ((VideoParams) params.media).paths.length);
  }

  private static void tap(View view) {
    long now = SystemClock.uptimeMillis();
    float x = view.getWidth() / 2f;
    float y = view.getHeight() / 2f;
    view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
    view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y, 0));
  }
}
