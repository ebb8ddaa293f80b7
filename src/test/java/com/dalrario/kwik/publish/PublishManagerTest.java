package com.dalrario.kwik.publish;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.graphics.Bitmap;
import android.os.Looper;

import androidx.core.app.NotificationCompat;

import com.dalrario.kwik.ErrorReporter;
import com.dalrario.kwik.ErrorReporterHolder;
import com.dalrario.kwik.app.Activities;
import com.dalrario.kwik.init.module.LogInitModule;
import com.dalrario.kwik.init.module.PreferenceInitModule;
import com.dalrario.kwik.model.Me;
import com.dalrario.kwik.model.User;
import com.dalrario.kwik.module.impl.ModuleLoader;
import com.dalrario.kwik.publish.upload.UploadRequest;
import com.dalrario.util.AppContext;
import com.kwai.kanas.Kanas;
import com.kwai.kanas.interfaces.KanasAgent;
import com.kwai.kanas.interfaces.KanasConfig;
import com.kwai.kanas.location.Location;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

// Kanas starts once in a sandbox: the instrumented package gives this class a sandbox of its own.
@RunWith(RobolectricTestRunner.class)
@Config(application = Activities.class, instrumentedPackages = "com.dalrario.kwik.publish.draft")
public class PublishManagerTest {

  /**
   * A photo submitted for publishing is uploaded to the upload server (a local one here, named by
   * the kwik.upload.host setting): its task goes pending, uploading, then done with the photo id
   * the server answers.
   */
  @Test
  public void photoUploadRunsThroughItsStatesToDone() throws Exception {
    AtomicReference<String> path = new AtomicReference<>();
    AtomicReference<String> body = new AtomicReference<>();
    HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
    server.createContext("/", exchange -> {
      path.set(exchange.getRequestURI().getPath());
      try (InputStream in = exchange.getRequestBody()) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) {
          out.write(buffer, 0, n);
        }
        body.set(out.toString("ISO-8859-1"));
      }
      byte[] reply = "{\"result\":1,\"photo_id\":\"5001\",\"user_id\":\"1001\"}"
          .getBytes(StandardCharsets.UTF_8);
      exchange.getResponseHeaders().set("Content-Type", "application/json");
      exchange.sendResponseHeaders(200, reply.length);
      try (OutputStream out = exchange.getResponseBody()) {
        out.write(reply);
      }
    });
    server.start();
    Application app = RuntimeEnvironment.getApplication();
    AppContext.setApplication(app);
    ModuleLoader.initialize(Collections.emptyMap());
    new PreferenceInitModule().onAttachBaseContext(app);
    new LogInitModule().onAttachBaseContext(app);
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
    PublishEnvironmentHolder.setEnvironment(new TestEnvironment());
    ErrorReporterHolder.setReporter(new ErrorReporter() {
      @Override public String getAppName() { return "en"; }
      @Override public String getSessionId() { return "US"; }
      @Override public void reportError(Throwable throwable) { }
    });
    System.setProperty("kwik.upload.host", "127.0.0.1:" + server.getAddress().getPort());
    try {
      File photo = new File(app.getCacheDir(), "photo.png");
      try (OutputStream out = new FileOutputStream(photo)) {
        Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
      }
      UploadRequest upload = new UploadRequest();
      upload.mFilePath = photo.getAbsolutePath();
      upload.mUploaderType = 3;
      upload.mCaption = "sunset";

      List<Integer> states = new CopyOnWriteArrayList<>();
      AtomicReference<PublishTask> done = new AtomicReference<>();
      PublishManager.getInstance().addListener(new PublishManager.PublishTaskListener() {
        @Override
        public void onUploadPending(PublishTask task) {
          states.add(task.state);
        }

        @Override
        public void onUploading(PublishTask task) {
          if (!states.contains(task.state)) {
            states.add(task.state);
          }
        }

        @Override
        public void onTaskCompleted(PublishTask task) {
          states.add(task.state);
          done.set(task);
        }
      });

      long id = PublishManager.getInstance().submit(new PublishRequest("photo", null, upload));
      long deadline = System.currentTimeMillis() + 30_000;
      while (done.get() == null && System.currentTimeMillis() < deadline) {
        shadowOf(Looper.getMainLooper()).idle();
        Thread.sleep(20);
      }

      assertEquals(id, done.get().id);
      assertEquals(java.util.Arrays.asList(101, 102, 103), states);
      assertEquals("5001", done.get().upload.uploadResponse.mPhotoId);
      assertEquals("/rest/go/status/upload", path.get());
      assertTrue(body.get().contains("sunset"));
      assertTrue(body.get().contains("filename=\"photo.png\""));
    } finally {
      System.clearProperty("kwik.upload.host");
      server.stop(0);
    }
  }

  private static final class TestEnvironment implements PublishEnvironment {
    @Override public void init() { }
    @Override public long getFileLength(String filePath) { return new File(filePath).length(); }
    @Override public void copyFile(File file, File destFile) { }
    @Override public void showNotification(NotificationManager manager, int id, NotificationCompat.Builder builder) {
      manager.notify(id, builder.build());
    }
    @Override public String getString(int resId, Object... args) {
      return RuntimeEnvironment.getApplication().getString(resId, args);
    }
    @Override public void showMessage(String message) { }
    @Override public User getUserFromMe(Me me) { return null; }
    @Override public int resolveResourceType(String file) { return 0; }
  }
}
