package com.dalrario.kwik;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityThread;
import android.content.Intent;

import androidx.test.platform.app.InstrumentationRegistry;

import com.dalrario.kwik.app.Activities;
import com.dalrario.kwik.homepage.HomeActivity;
import com.dalrario.kwik.transfer.splash.SplashActivity;
import com.dalrario.util.reflect.ReflectionUtil;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = App.class, instrumentedPackages = "com.dalrario.kwik.transfer.splash")
public class AppStartTest {

  // The app swaps the activity thread's instrumentation for its proxy; Robolectric's own goes back
  // before the sandbox is torn down.
  @After
  public void restoreInstrumentation() throws Exception {
    ReflectionUtil.setField(ActivityThread.currentActivityThread(), "mInstrumentation",
        InstrumentationRegistry.getInstrumentation());
  }

  /** The launcher's activity, on an application started as the manifest names it, opens the home page. */
  @Test
  public void theLauncherOpensTheHomePage() {
    assertSame(RuntimeEnvironment.getApplication(), Activities.getApplication());
    SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
    Intent next = shadowOf(splash).getNextStartedActivity();
    assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
  }
}
