package com.dalrario.kwik.edit.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.dalrario.kwik.AppDirectories;
import com.dalrario.kwik.app.Activities;
import com.dalrario.kwik.edit.EditModuleBridgeImpl;
import com.dalrario.kwik.edit.R;
import com.dalrario.kwik.init.module.DesignInitModule;
import com.dalrario.kwik.init.module.ImageManagerInitModule;
import com.dalrario.kwik.init.module.PreferenceInitModule;
import com.dalrario.kwik.log.AppInfoProvider;
import com.dalrario.kwik.log.LogFilter;
import com.dalrario.kwik.log.LogManager;
import com.dalrario.kwik.log.model.PageContext;
import com.dalrario.kwik.module.impl.Availability;
import com.dalrario.kwik.module.impl.ModuleLoader;
import com.dalrario.kwik.module.impl.edit.VideoClipResult;
import com.dalrario.kwik.module.impl.publish.PublishIntentParams;
import com.dalrario.kwik.module.impl.publish.PublishModuleBridge;
import com.dalrario.kwik.module.impl.publish.passthrough.PassThroughParams;
import com.dalrario.kwik.publish.PublishActivity;
import com.dalrario.kwik.publish.PublishModuleBridgeImpl;
import com.dalrario.util.AppContext;
import com.kwai.kanas.Kanas;
import com.kwai.kanas.interfaces.KanasAgent;
import com.kwai.kanas.interfaces.KanasConfig;
import com.kwai.kanas.location.Location;
import com.kwai.video.editorsdk2.model.nano.EditorSdk2;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
// The editor SDK and the effect library enter native code; instrumented (robolectric.properties),
// their native methods do nothing here.
@Config(application = Activities.class)
public class VideoEditActivityTest {

  /**
   * A short video handed to the edit bridge opens the edit screen; once its project has loaded the
   * tool bar shows the video tools and the next button.
   */
  @Test
  public void aVideoFromTheEditBridgeOpensTheEditScreenWithItsTools() throws Exception {
    Activity activity = openEditScreen();

    assertEquals(View.VISIBLE, activity.findViewById(R.id.trim_view).getVisibility());
    assertEquals(View.VISIBLE, activity.findViewById(R.id.mosaic_view).getVisibility());
    assertEquals(View.VISIBLE, activity.findViewById(R.id.bottom_layout).getVisibility());
    // The move tool is for single photos only.
    assertEquals(View.GONE, activity.findViewById(R.id.move_image_view).getVisibility());
  }

  /**
   * Next builds the publish params from the edited project and opens the publish screen with
   * them.
   */
  @Test
  public void nextOpensThePublishScreenWithTheEditedVideo() throws Exception {
    Map<Class<? extends Availability>, Availability> modules = new HashMap<>();
    modules.put(PublishModuleBridge.class, new PublishModuleBridgeImpl());
    ModuleLoader.initialize(modules);
    Activity activity = openEditScreen();

    activity.findViewById(R.id.next_view).performClick();
    Intent publish = null;
    long deadline = System.currentTimeMillis() + 10_000;
    while (publish == null && System.currentTimeMillis() < deadline) {
      Thread.sleep(20);
      shadowOf(Looper.getMainLooper()).idle();
      publish = shadowOf(activity).getNextStartedActivity();
    }

    assertNotNull(publish);
    assertEquals(PublishActivity.class.getName(), publish.getComponent().getClassName());
    PublishIntentParams params = publish.getParcelableExtra("publish_intent_params");
    EditorSdk2.VideoEditorProject project = EditorSdk2.VideoEditorProject.parseFrom(params.mEditorProjectBytes);
    assertEquals(1, project.trackAssets.length);
    // A video with no photos is published as a video.
    assertEquals(1, params.mEncodeMediaType);
    assertEquals("import", params.mPassThroughParams.mPublishSource);
  }

  private static Activity openEditScreen() throws Exception {
    Application app = RuntimeEnvironment.getApplication();
    AppContext.setApplication(app);
    AppDirectories.initialize();
    new PreferenceInitModule().onAttachBaseContext(app);
    LogManager.getInstance().init(app, new TestAppInfo());
    new DesignInitModule().onAppCreate(app);
    new ImageManagerInitModule().onAppCreate(app);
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
    shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
        Manifest.permission.READ_EXTERNAL_STORAGE);
    File video = new File(app.getCacheDir(), "clip.mp4");
    try (FileOutputStream out = new FileOutputStream(video)) {
      out.write(new byte[16]);
    }
    DataSource source = DataSource.toDataSource(video.getAbsolutePath());
    ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_HAS_VIDEO, "yes");
    ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "720");
    ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "1280");
    ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_DURATION, "5000");
    VideoClipResult clip = new VideoClipResult();
    clip.mClipStartTime = 0;
    clip.mClipEndTime = 5000;
    PassThroughParams passThrough = new PassThroughParams();
    passThrough.mPublishSource = "import";
    Intent intent = new EditModuleBridgeImpl().buildVideoEditIntent(video.getAbsolutePath(), passThrough, clip);

    ActivityController<VideoEditActivity> controller = Robolectric.buildActivity(VideoEditActivity.class, intent);
    controller.get().setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light_NoActionBar);
    Activity activity = controller.setup().get();
    TextView next = null;
    long deadline = System.currentTimeMillis() + 10_000;
    while ((next == null || next.getVisibility() != View.VISIBLE) && !activity.isFinishing()
        && System.currentTimeMillis() < deadline) {
      Thread.sleep(20);
      shadowOf(Looper.getMainLooper()).idle();
      next = activity.findViewById(R.id.next_view);
    }

    assertFalse(activity.isFinishing());
    assertNotNull(next);
    assertEquals(View.VISIBLE, next.getVisibility());
    return activity;
  }

  private static final class TestAppInfo implements AppInfoProvider {
    @Override public int getAppType() { return 1; }
    @Override public int getPlatform() { return 1; }
    @Override public Map<String, String> getExperimentConfig() { return Collections.emptyMap(); }
    @Override public String getChannel() { return "test"; }
    @Override public String getVersionName() { return "1.0"; }
    @Override public int getVersionCode() { return 1; }
    @Override public String getDeviceId() { return "device"; }
    @Override public Long getUserId() { return 0L; }
    @Override public int getCacheSizeMb() { return 1; }
    @Override public String getPackageName() { return "com.dalrario.kwik"; }
    @Override public boolean isLogEnabled() { return true; }
    @Override public PageContext getLocation() { return null; }
    @Override public String getDatabaseName() { return "kwik_log_db"; }
    @Override public LogFilter getLogFilter() { return null; }
    @Override public long getSessionInterval() { return 0; }
    @Override public long getUploadInterval() { return 3_600_000L; }
    @Override public Long getServerTime() { return null; }
    @Override public int getProductId() { return 1; }
  }
}
