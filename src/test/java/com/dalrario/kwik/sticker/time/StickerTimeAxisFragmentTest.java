package com.dalrario.kwik.sticker.time;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.dalrario.kwik.AppDirectories;
import com.dalrario.kwik.ErrorReporter;
import com.dalrario.kwik.ErrorReporterHolder;
import com.dalrario.kwik.app.Activities;
import com.dalrario.kwik.app.activity.HostActivity;
import com.dalrario.kwik.di.locator.JsonUtils;
import com.dalrario.kwik.di.locator.JsonUtilsCallback;
import com.dalrario.kwik.init.module.DesignInitModule;
import com.dalrario.kwik.init.module.ImageManagerInitModule;
import com.dalrario.kwik.log.AppInfoProvider;
import com.dalrario.kwik.log.LogFilter;
import com.dalrario.kwik.log.LogManager;
import com.dalrario.kwik.log.model.PageContext;
import com.dalrario.kwik.media.edit.MediaEditor;
import com.dalrario.kwik.module.impl.ModuleLoader;
import com.dalrario.kwik.module.impl.publish.passthrough.PassThroughParams;
import com.dalrario.kwik.sticker.R;
import com.dalrario.kwik.sticker.Sticker;
import com.dalrario.kwik.sticker.icon.IconSticker;
import com.dalrario.kwik.sticker.icon.IconStickerAction;
import com.dalrario.kwik.sticker.time.widget.RangeSeekBarLayout;
import com.dalrario.util.AppContext;
import com.google.gson.Gson;
import com.kwai.kanas.Kanas;
import com.kwai.kanas.interfaces.KanasAgent;
import com.kwai.kanas.interfaces.KanasConfig;
import com.kwai.kanas.location.Location;
import com.kwai.video.editorsdk2.model.nano.EditorSdk2;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowEnvironment;

// The editor SDK and filter packages are instrumented (robolectric.properties) so that their native
// calls do nothing here.
@RunWith(RobolectricTestRunner.class)
@Config(application = Activities.class)
public class StickerTimeAxisFragmentTest {

  public static class Host extends HostActivity {
  }

  private static EditorSdk2.VideoEditorProject tenSecondVideo() {
    EditorSdk2.ProbedStream stream = new EditorSdk2.ProbedStream();
    stream.width = 720;
    stream.height = 1280;
    EditorSdk2.ProbedFile file = new EditorSdk2.ProbedFile();
    file.streams = new EditorSdk2.ProbedStream[]{stream};
    file.videoStreamIndex = 0;
    file.duration = 10;
    EditorSdk2.TrackAsset asset = new EditorSdk2.TrackAsset();
    asset.assetPath = "/sdcard/a.mp4";
    asset.probedAssetFile = file;
    EditorSdk2.VideoEditorProject project = new EditorSdk2.VideoEditorProject();
    project.trackAssets = new EditorSdk2.TrackAsset[]{asset};
    return project;
  }

  private static void touch(View view, int action, float x, float y) {
    long now = SystemClock.uptimeMillis();
    MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
    view.dispatchTouchEvent(event);
    event.recycle();
  }

  /**
   * On the time axis a sticker shown from 1 s to 4 s of a 10 s video gets a track; once the track
   * is picked, dragging its end thumb back by a tenth of the track ends the sticker at 3 s, and
   * saving hands the new range back to the edit screen.
   */
  @Test
  public void draggingTheEndThumbShortensTheStickerAndSaveHandsItBack() {
    Application app = RuntimeEnvironment.getApplication();
    AppContext.setApplication(app);
    ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    AppDirectories.initialize();
    ModuleLoader.initialize(Collections.emptyMap());
    JsonUtils.init(new JsonUtilsCallback() {
      @Override public Object getPreferences(String name) {
        return app.getSharedPreferences(name, 0);
      }
      @Override public String getScopeId(String key) { return ""; }
      @Override public <D> D fromJson(String json, Type type) { return new Gson().fromJson(json, type); }
      @Override public String toJson(Object object) { return new Gson().toJson(object); }
    });
    LogManager.getInstance().init(app, new TestAppInfo());
    ErrorReporterHolder.setReporter(new ErrorReporter() {
      @Override public String getAppName() { return "en"; }
      @Override public String getSessionId() { return "US"; }
      @Override public void reportError(Throwable throwable) { }
    });
    new DesignInitModule().onAppCreate(app);
    new ImageManagerInitModule().onAppCreate(app);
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
    ActivityController<Host> controller = Robolectric.buildActivity(Host.class);
    controller.get().setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light_NoActionBar);
    Host host = controller.setup().get();

    PassThroughParams params = new PassThroughParams();
    params.mPublishSource = "camera";
    IconStickerAction action = new IconStickerAction();
    action.mResourceId = android.R.drawable.star_on;
    IconSticker sticker = new IconSticker(action);
    sticker.setTime(1, 4);
    List<Sticker> saved = new ArrayList<>();
    StickerTimeAxisFragment fragment = new StickerTimeAxisFragment.Builder()
        .setProject(tenSecondVideo())
        .setStickers(Collections.singletonList(sticker))
        .setVideoEditor(new MediaEditor(host, params))
        .setListener(new StickerTimeAxisFragment.TimeAxisListener() {
          @Override public void onPositionChanged(int position) { }
          @Override public void onStickersChanged(List<Sticker> stickers) {
            saved.addAll(stickers);
          }
        }).build();
    fragment.showInContainer(host.getSupportFragmentManager(), android.R.id.content);
    shadowOf(Looper.getMainLooper()).idle();

    ViewGroup container = fragment.getView().findViewById(R.id.range_seekbar_container);
    assertEquals(1, container.getChildCount());
    RangeSeekBarLayout track = (RangeSeekBarLayout) container.getChildAt(0);
    track.findViewById(R.id.icon_content_view).performClick();
    View endThumb = track.findViewById(R.id.right_thumb_view);
    assertEquals(View.VISIBLE, endThumb.getVisibility());

    int trackWidth = track.getWidth() - 2 * endThumb.getWidth();
    float x = endThumb.getLeft() + endThumb.getWidth() / 2f;
    float y = endThumb.getHeight() / 2f;
    touch(track, MotionEvent.ACTION_DOWN, x, y);
    touch(track, MotionEvent.ACTION_MOVE, x - trackWidth / 10f, y);
    touch(track, MotionEvent.ACTION_UP, x - trackWidth / 10f, y);
    shadowOf(Looper.getMainLooper()).idle();

    fragment.getView().findViewById(R.id.save_view).performClick();
    shadowOf(Looper.getMainLooper()).idle();
    assertEquals(1, saved.size());
    assertNotNull(saved.get(0));
    assertEquals(1, saved.get(0).getStartTime(), 0.001);
    assertEquals(3, saved.get(0).getEndTime(), 0.05);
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
