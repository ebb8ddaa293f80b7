package com.dalrario.kwik.init;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityThread;
import android.app.Application;
import android.content.SharedPreferences;
import android.os.Looper;

import com.dalrario.kwik.ErrorReporter;
import com.dalrario.kwik.ErrorReporterHolder;
import com.dalrario.kwik.app.Activities;
import com.dalrario.kwik.module.impl.ModuleLoader;
import com.dalrario.util.AppContext;
import com.dalrario.util.prefs.PreferenceManager;

import java.io.File;
import java.util.Collections;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

// The init steps start Kanas, which starts once in a sandbox: the instrumented package gives this
// class a sandbox of its own.
@RunWith(RobolectricTestRunner.class)
@Config(application = Activities.class, instrumentedPackages = "com.dalrario.kwik.init.event")
public class InitManagerTest {

  /**
   * The app starts its init steps in order (preferences, then logging, ..., then the retry of
   * uploads): by the end the uploads left from the last run are loaded again, less the one whose
   * file is gone, and the manager follows login events.
   */
  @Test
  public void startUpRunsTheStepsAndKeepsOnlyRetriableUploads() throws Exception {
    Application app = RuntimeEnvironment.getApplication();
    AppContext.setApplication(app);
    ModuleLoader.initialize(Collections.emptyMap());
    ErrorReporterHolder.setReporter(new ErrorReporter() {
      @Override public String getAppName() { return "en"; }
      @Override public String getSessionId() { return "US"; }
      @Override public void reportError(Throwable throwable) { }
    });
    File video = new File(app.getCacheDir(), "kept.mp4");
    video.createNewFile();
    String gone = new File(app.getCacheDir(), "gone.mp4").getAbsolutePath();
    long expire = System.currentTimeMillis() + 60_000;
    SharedPreferences retries = PreferenceManager.with(app).getPreferences("WifiRetryUploadPreference");
    retries.edit().putString("key_retry_upload_params", "["
        + "{\"publishInfoId\":7,\"expireTime\":" + expire + ",\"retryTimes\":1,"
        + "\"uploadRequest\":{\"filepath\":\"" + gone + "\"}},"
        + "{\"publishInfoId\":8,\"expireTime\":" + expire + ",\"retryTimes\":1,"
        + "\"uploadRequest\":{\"filepath\":\"" + video.getAbsolutePath() + "\"}}]").commit();
    // One step puts the app's own instrumentation in place; Robolectric's goes back after.
    Object thread = ActivityThread.currentActivityThread();
    Object instrumentation = ReflectionHelpers.getField(thread, "mInstrumentation");
    System.setProperty("kwik.api.host", "127.0.0.1:9");
    try {
      InitManager.getInstance().dispatchAttachBaseContext(app);
      InitManager.getInstance().dispatchApplicationCreate(app);

      String saved = "";
      long deadline = System.currentTimeMillis() + 10_000;
      while (!saved.contains("publishInfoId") || saved.contains("gone.mp4")) {
        if (System.currentTimeMillis() > deadline) {
          break;
        }
        shadowOf(Looper.getMainLooper()).idle();
        Thread.sleep(20);
        saved = retries.getString("key_retry_upload_params", "");
      }
      assertTrue(saved, saved.contains("\"publishInfoId\":8"));
      assertTrue(saved, !saved.contains("gone.mp4"));
      assertTrue(EventBus.getDefault().isRegistered(InitManager.getInstance()));
    } finally {
      System.clearProperty("kwik.api.host");
      ReflectionHelpers.setField(thread, "mInstrumentation", instrumentation);
    }
  }
}
