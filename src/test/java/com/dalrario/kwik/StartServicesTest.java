package com.dalrario.kwik;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityThread;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;

import androidx.test.platform.app.InstrumentationRegistry;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import com.dalrario.kwik.detail.PhotoDetailActivity;
import com.dalrario.util.reflect.ReflectionUtil;

import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** What runs behind the screens from the app's start, against the API stand-in: logs and pushes. */
@RunWith(RobolectricTestRunner.class)
@Config(application = App.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartServicesTest {

  @BeforeClass
  public static void startServers() throws Exception {
    Start.startServers();
  }

  @AfterClass
  public static void stopServers() {
    Start.stopServers();
  }

  @After
  public void restoreInstrumentation() throws Exception {
    ReflectionUtil.setField(ActivityThread.currentActivityThread(), "mInstrumentation",
        InstrumentationRegistry.getInstrumentation());
  }

  /** A language picked on the first screen (a click, then the home page shown) reaches both log servers. */
  @Test
  public void aClickAndAPageShowReachTheLogServers() throws Exception {
    Activity home = Start.launch();
    Start.idle(3000);
    Start.pickLanguage(home, "English");
    await(() -> Start.api().logEntries("go/log/client/collect") > 0 && Start.api().logEntries("log/sdk/collect") > 0);
  }

  /** The start schedules the push pull; a pulled push is shown, and its click opens the photo's detail page. */
  @Test
  public void aPulledPushShowsItsNotificationWhoseClickOpensTheDetailPage() throws Exception {
    List<WorkInfo> pull = WorkManager.getInstance(RuntimeEnvironment.getApplication())
        .getWorkInfosForUniqueWork("push-pull").get();
    assertEquals(WorkInfo.State.ENQUEUED, pull.get(0).getState());
    Start.launch();
    NotificationManager notifications = RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class);
    await(() -> !shadowOf(notifications).getAllNotifications().isEmpty());
    Notification push = shadowOf(notifications).getAllNotifications().get(0);
    assertEquals("Kwik Team", push.extras.getString(Notification.EXTRA_TITLE));

    push.contentIntent.send();
    Intent router = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    Activity opened = Robolectric.buildActivity(
        Class.forName(router.getComponent().getClassName()).asSubclass(Activity.class), router).setup().get();
    Intent detail = shadowOf(opened).getNextStartedActivity();
    assertEquals(PhotoDetailActivity.class.getName(), detail.getComponent().getClassName());
  }

  private static void await(BooleanSupplier done) throws InterruptedException {
    for (int waited = 0; !done.getAsBoolean() && waited < 60_000; waited += 200) {
      Start.idle(200);
    }
    assertTrue(done.getAsBoolean());
  }
}
