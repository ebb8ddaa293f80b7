package com.dalrario.kwik.login.thirdparty;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.dalrario.kwik.app.Activities;
import com.dalrario.kwik.init.module.DesignInitModule;
import com.dalrario.kwik.login.helper.IntentUtil;
import com.dalrario.kwik.login.sso.platform2.FacebookPlatform;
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
import org.robolectric.shadows.ShadowActivity;

// The app's pages report to Kanas and draw through the design module; they and the app context
// are set up here as App does; the instrumented package gives this class a sandbox of its own, so
// the started Kanas is not the one KanasTest starts.
@RunWith(RobolectricTestRunner.class)
@Config(application = Activities.class, instrumentedPackages = "com.dalrario.kwik.login.thirdparty")
public class FacebookSSOActivityTest {

  /**
   * Facebook can't sign anyone in here: the sign-in screen closes as cancelled, with the failure
   * for the login helper to report, and no token is kept.
   */
  @Test
  public void aFailedFacebookSignInEndsCancelledWithItsReason() throws Exception {
    Application app = RuntimeEnvironment.getApplication();
    AppContext.setApplication(app);
    new DesignInitModule().onAppCreate(app);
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

    ActivityController<FacebookSSOActivity> controller = Robolectric.buildActivity(
        FacebookSSOActivity.class, new Intent(app, FacebookSSOActivity.class));
    // The theme its manifest entry gives it.
    controller.get().setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light_NoActionBar);
    Activity activity = controller.setup().get();
    // The login starts from a timer 500 ms after creation.
    long deadline = System.currentTimeMillis() + 10_000;
    while (!activity.isFinishing() && System.currentTimeMillis() < deadline) {
      shadowOf(Looper.getMainLooper()).idle();
      Thread.sleep(20);
    }

    ShadowActivity shadow = shadowOf(activity);
    assertTrue(activity.isFinishing());
    assertEquals(Activity.RESULT_CANCELED, shadow.getResultCode());
    assertTrue(IntentUtil.getExceptionExtra(shadow.getResultIntent())
        .contains("Facebook login is not available"));
    assertFalse(new FacebookPlatform().isLoggedIn());
  }
}
