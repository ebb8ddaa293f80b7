package com.dalrario.kwik.transfer.urirouter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;

import com.dalrario.kwik.app.Activities;
import com.dalrario.kwik.experiment.ExperimentFlags;
import com.dalrario.kwik.model.Me;
import com.dalrario.kwik.module.impl.ModuleLoader;
import com.dalrario.kwik.profile.NoticeActivity;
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
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Activities.class)
public class UriRouterActivityTest {

  @Test
  public void aNotificationsLinkOpensTheNoticeScreenForALoggedInUser() {
    Application app = RuntimeEnvironment.getApplication();
    ModuleLoader.initialize(Collections.emptyMap());
    AppContext.setApplication(app);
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
    Me.get().edit().setId("42").setServiceToken("st").commit();
    Me.syncUserConfig();
    // The five-tab layout would show notifications inside home instead.
    ExperimentFlags.fiveTabState = 0;

    Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("kwik://notifications"));
    UriRouterActivity router = Robolectric.buildActivity(UriRouterActivity.class, link).create().get();

    Intent started = shadowOf(router).getNextStartedActivity();
    assertEquals(NoticeActivity.class.getName(), started.getComponent().getClassName());
    assertTrue(router.isFinishing());
  }
}
