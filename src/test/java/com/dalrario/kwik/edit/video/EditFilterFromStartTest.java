package com.dalrario.kwik.edit.video;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.ActivityThread;
import android.app.Application;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.platform.app.InstrumentationRegistry;

import com.dalrario.kwik.App;
import com.dalrario.kwik.Start;
import com.dalrario.kwik.edit.R;
import com.dalrario.kwik.module.impl.ModuleLoader;
import com.dalrario.kwik.module.impl.edit.EditModuleBridge;
import com.dalrario.kwik.module.impl.edit.VideoClipResult;
import com.dalrario.kwik.module.impl.publish.PublishIntentParams;
import com.dalrario.kwik.module.impl.publish.passthrough.PassThroughParams;
import com.dalrario.standin.api.ApiServer;
import com.dalrario.util.reflect.ReflectionUtil;
import com.kwai.video.editorsdk2.model.nano.EditorSdk2;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;

// From the app's start against the API stand-in, which serves the filter list and its zips.
// The instrumented package gives this class a sandbox of its own: the app starts anew in it.
@RunWith(RobolectricTestRunner.class)
@Config(application = App.class, instrumentedPackages = "com.dalrario.kwik.edit.video.analytics")
public class EditFilterFromStartTest {
  private ApiServer api;

  @After
  public void stop() throws Exception {
    ReflectionUtil.setField(ActivityThread.currentActivityThread(), "mInstrumentation",
        InstrumentationRegistry.getInstrumentation());
    System.clearProperty("kwik.api.host");
    System.clearProperty("kwik.upload.host");
    api.stop();
  }

  /**
   * A filter not yet downloaded, tapped in the edit screen's filter panel, is downloaded and then
   * applied: the switcher names it and the project handed on carries its colour filter.
   */
  @Test
  public void aTappedFilterIsDownloadedAndApplied() throws Exception {
    api = new ApiServer(0, null);
    api.start();
    Start.pointAt("127.0.0.1:" + api.port());
    Start.mountStorage();
    Start.launch();
    VideoEditActivity edit = Robolectric.buildActivity(VideoEditActivity.class, editIntent()).setup().get();
    View next = edit.findViewById(R.id.next_view);
    await(() -> next.getVisibility() == View.VISIBLE);

    edit.findViewById(R.id.filter_container).performClick();
    await(() -> filterItem(edit, "Warm") != null);
    filterItem(edit, "Warm").performClick();
    TextView name = edit.findViewById(R.id.button_filter_name);
    await(() -> "Warm".contentEquals(name.getText()));
    next.performClick();
    await(() -> shadowOf(edit).peekNextStartedActivity() != null);

    PublishIntentParams params = shadowOf(edit).getNextStartedActivity().getParcelableExtra("publish_intent_params");
    EditorSdk2.VideoEditorProject project = EditorSdk2.VideoEditorProject.parseFrom(params.mEditorProjectBytes);
    assertEquals(1, project.colorFilter.resourceFiles.length);
  }

  private static View filterItem(VideoEditActivity edit, String name) {
    RecyclerView list = edit.getWindow().getDecorView().findViewById(com.dalrario.kwik.filter.R.id.recycler_view);
    ArrayList<View> found = new ArrayList<>();
    if (list != null) {
      list.findViewsWithText(found, name, View.FIND_VIEWS_WITH_TEXT);
    }
    return found.isEmpty() ? null : list.findContainingItemView(found.get(0));
  }

  static void await(java.util.function.BooleanSupplier done) throws InterruptedException {
    for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
      Start.idle(50);
    }
    assertEquals(true, done.getAsBoolean());
  }

  static Intent editIntent() throws Exception {
    Application app = RuntimeEnvironment.getApplication();
    shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
    File video = new File(app.getCacheDir(), "clip.mp4");
    Files.write(video.toPath(), new byte[16]);
    String path = video.getAbsolutePath();
    ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_HAS_VIDEO, "yes");
    ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "720");
    ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "1280");
    ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_DURATION, "5000");
    VideoClipResult clip = new VideoClipResult();
    clip.mClipEndTime = 5000;
    PassThroughParams passThrough = new PassThroughParams();
    passThrough.mPublishSource = "import";
    return ModuleLoader.getModule(EditModuleBridge.class).buildVideoEditIntent(path, passThrough, clip);
  }
}
