package com.dalrario.kwik.mvpreview;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityThread;
import android.content.Intent;
import android.os.Looper;

import androidx.test.platform.app.InstrumentationRegistry;

import com.dalrario.kwik.App;
import com.dalrario.kwik.mediapick.MediaPickActivity;
import com.dalrario.kwik.module.impl.ModuleLoader;
import com.dalrario.kwik.module.impl.mediapick.MediaPickIntentParams;
import com.dalrario.kwik.module.impl.mv.preview.MVPreviewIntentParams;
import com.dalrario.kwik.module.impl.mv.preview.MVPreviewModuleBridge;
import com.dalrario.util.reflect.ReflectionUtil;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
@Config(application = App.class)
public class MVPreviewTemplateTest {

  @After
  public void restoreInstrumentation() throws Exception {
    ReflectionUtil.setField(ActivityThread.currentActivityThread(), "mInstrumentation",
        InstrumentationRegistry.getInstrumentation());
  }

  /**
   * Opened as the entrance menu opens it, the carousel selects the bundled template, and starting
   * goes to the media picker for its photos as an MV.
   */
  @Test
  public void theCarouselSelectsATemplateAndStartMakingPicksItsPhotos() throws Exception {
    // The device plays the bundled template's preview.
    ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("http://localhost/mv/72000001.mp4"),
        new ShadowMediaPlayer.MediaInfo(15000, 0));
    MVPreviewActivity activity = Robolectric.buildActivity(MVPreviewActivity.class,
        ModuleLoader.getModule(MVPreviewModuleBridge.class).buildMVPreviewIntent(new MVPreviewIntentParams()))
        .setup().get();
    for (int i = 0; i < 40; i++) {
      Thread.sleep(50);
      shadowOf(Looper.getMainLooper()).idle();
    }

    activity.findViewById(R.id.start_making_view).performClick();
    Intent next = shadowOf(activity).getNextStartedActivity();
    assertEquals(MediaPickActivity.class.getName(), next.getComponent().getClassName());
    MediaPickIntentParams params = next.getParcelableExtra("key_intent_params");
    assertEquals(3, params.maxCount);
    assertEquals("mv", params.passThrough.mPublishSource);
  }
}
