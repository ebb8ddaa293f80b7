package com.dalrario.kwik.media.export;

import static org.junit.Assert.assertEquals;

import android.app.ActivityThread;
import android.app.Application;

import androidx.test.platform.app.InstrumentationRegistry;

import com.dalrario.kwik.App;
import com.dalrario.util.reflect.ReflectionUtil;
import com.kwai.video.editorsdk2.ExportEventListener;
import com.kwai.video.editorsdk2.ExportTask;
import com.kwai.video.editorsdk2.model.nano.EditorSdk2;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = App.class, instrumentedPackages = "com.dalrario.kwik.media.export")
public class WatermarkExporterTest {

  // The app swaps the activity thread's instrumentation for its proxy; Robolectric's goes back.
  @After
  public void restoreInstrumentation() throws Exception {
    ReflectionUtil.setField(ActivityThread.currentActivityThread(), "mInstrumentation",
        InstrumentationRegistry.getInstrumentation());
  }

  /**
   * A video that the editor cannot open ends the export with an error, so a caller waiting for
   * finish or error (the share's watermark step) is told.
   */
  @Test
  public void aVideoThatCannotBeOpenedEndsWithAnError() throws Exception {
    Application app = RuntimeEnvironment.getApplication();
    File input = new File(app.getCacheDir(), "broken.mp4");
    try (FileOutputStream out = new FileOutputStream(input)) {
      out.write(new byte[] {1, 2, 3});
    }
    WatermarkExporter exporter = new WatermarkExporter(input, new File(app.getCacheDir(), "out.mp4"),
        "42", null, false, 0);
    List<String> events = new ArrayList<>();
    exporter.setExportEventListener(new ExportEventListener() {
      @Override public void onFinished(ExportTask task, EditorSdk2.RenderRange[] ranges) { events.add("finished"); }
      @Override public void onProgress(ExportTask task, double progress) { }
      @Override public void onError(ExportTask task) { events.add("error"); }
      @Override public void onCancelled(ExportTask task) { events.add("cancelled"); }
    });
    // export refuses the main thread; it runs to its end on this one.
    Thread export = new Thread(() -> exporter.export(app));
    export.start();
    export.join();

    assertEquals("[error]", events.toString());
  }
}
