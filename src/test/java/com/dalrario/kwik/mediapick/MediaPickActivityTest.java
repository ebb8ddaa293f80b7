package com.dalrario.kwik.mediapick;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.fragment.app.Fragment;

import com.dalrario.kwik.ErrorReporter;
import com.dalrario.kwik.ErrorReporterHolder;
import com.dalrario.kwik.app.Activities;
import com.dalrario.kwik.init.module.CacheManagerInitModule;
import com.dalrario.kwik.init.module.DesignInitModule;
import com.dalrario.kwik.init.module.ImageManagerInitModule;
import com.dalrario.kwik.init.module.KwaiDirInitModule;
import com.dalrario.kwik.design.DesignConfig;
import com.dalrario.kwik.design.DesignManager;
import com.dalrario.kwik.mediapick.presenter.preview.BufferPresenter;
import com.dalrario.kwik.mediapick.presenter.preview.PreviewContext;
import com.dalrario.kwik.mediapick.presenter.preview.PreviewModel;
import com.dalrario.kwik.player.KsPlayer;
import com.dalrario.kwik.di.locator.JsonUtils;
import com.dalrario.kwik.di.locator.JsonUtilsCallback;
import com.dalrario.kwik.module.impl.mediapick.MediaPickIntentParams;
import com.dalrario.kwik.log.AppInfoProvider;
import com.dalrario.kwik.log.LogFilter;
import com.dalrario.kwik.log.LogManager;
import com.dalrario.kwik.log.model.PageContext;
import com.dalrario.kwik.model.Media;
import com.dalrario.kwik.module.impl.ModuleLoader;
import com.dalrario.kwik.util.MediaUtils;
import com.dalrario.util.AppContext;
import com.google.gson.Gson;
import com.kwai.kanas.Kanas;
import com.kwai.kanas.interfaces.KanasAgent;
import com.kwai.kanas.interfaces.KanasConfig;
import com.kwai.kanas.location.Location;

import java.io.File;
import java.lang.reflect.Type;
import java.nio.file.Files;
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

// The instrumented package gives this class a sandbox of its own, so the Kanas started here is
// not the one the other tests start.
@RunWith(RobolectricTestRunner.class)
@Config(application = Activities.class, instrumentedPackages = "com.dalrario.kwik.mediapick")
public class MediaPickActivityTest {

  /**
   * In the video-and-photo mode, the picker opened through its bridge shows both tabs and, with
   * storage allowed, the video tab's grid, without the permission hint.
   */
  @Test
  public void thePickerOpensOnTheVideoGrid() throws Exception {
    Application app = RuntimeEnvironment.getApplication();
    AppContext.setApplication(app);
    ModuleLoader.initialize(Collections.emptyMap());
    JsonUtils.init(new JsonUtilsCallback() {
      @Override public Object getPreferences(String name) { return app.getSharedPreferences(name, 0); }
      @Override public String getScopeId(String key) { return ""; }
      @Override public <D> D fromJson(String json, Type type) { return new Gson().fromJson(json, type); }
      @Override public String toJson(Object object) { return new Gson().toJson(object); }
    });
    LogManager.getInstance().init(app, new TestAppInfo());
    ErrorReporterHolder.setReporter(new ErrorReporter() {
      @Override public String getAppName() { return "en"; }
      @Override public String getSessionId() { return "BR"; }
      @Override public void reportError(Throwable throwable) { }
    });
    new DesignInitModule().onAppCreate(app);
    new KwaiDirInitModule().onAppCreate(app);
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
    shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
        Manifest.permission.WRITE_EXTERNAL_STORAGE);
    MediaPickIntentParams params = new MediaPickIntentParams();
    params.mode = 1;
    Intent intent = new MediaPickModuleBridgeImpl().buildMediaPickIntent(params);
    ActivityController<MediaPickActivity> controller = Robolectric.buildActivity(MediaPickActivity.class, intent);
    // The theme its manifest entry names.
    controller.get().setTheme(R.style.Theme_AppCompat_Light_NoActionBar);
    MediaPickActivity activity = controller.setup().get();
    shadowOf(Looper.getMainLooper()).idle();

    assertEquals(2, ((ViewGroup) activity.findViewById(R.id.tabs)).getChildCount());
    assertEquals(View.GONE, activity.findViewById(R.id.grant_permission_hint_view).getVisibility());
    Fragment picker = activity.getSupportFragmentManager().getFragments().get(0);
    assertNotNull(picker.getChildFragmentManager().findFragmentByTag("video_pick"));
  }

  /**
   * A photo that the media store lists under a name with capitals, as cameras name them, is
   * offered for picking under its own path.
   */
  @Test
  public void aCameraPhotoIsListedUnderItsOwnPath() throws Exception {
    Application app = RuntimeEnvironment.getApplication();
    AppContext.setApplication(app);
    new KwaiDirInitModule().onAppCreate(app);
    new CacheManagerInitModule().onAppCreate(app);
    shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
        Manifest.permission.WRITE_EXTERNAL_STORAGE);
    File camera = new File(Environment.getExternalStorageDirectory(), "DCIM/Camera");
    camera.mkdirs();
    Files.write(new File(camera, "IMG_0001.jpg").toPath(), new byte[] {1});
    Robolectric.setupContentProvider(Photos.class, MediaStore.AUTHORITY);

    List<Media> photos = MediaUtils.loadImages(null, null).blockingFirst();
    assertEquals(1, photos.size());
    assertEquals(new File(camera, "IMG_0001.jpg").getPath(), photos.get(0).mPath);
  }

  /**
   * The preview's buffer spinner, bound twice and then destroyed while its player lives on,
   * leaves no listener on that player.
   */
  @Test
  public void theBufferSpinnerLeavesNoListenerOnThePlayer() {
    Application app = RuntimeEnvironment.getApplication();
    DesignManager.setConfig(new DesignConfig.Builder(RuntimeEnvironment::getApplication).build());
    FrameLayout root = new FrameLayout(app);
    ProgressBar bufferView = new ProgressBar(app);
    bufferView.setId(R.id.buffer_view);
    root.addView(bufferView);
    PreviewContext context = new PreviewContext();
    context.player = new KsPlayer();
    BufferPresenter presenter = new BufferPresenter();
    presenter.bind(root);

    presenter.setModel(new PreviewModel(), context);
    presenter.setModel(new PreviewModel(), context);
    presenter.destroy();

    assertEquals(0, context.player.getPlayerListeners().size());
  }

  /** The media store: the camera's photos on external storage, as it lists them. */
  public static final class Photos extends ContentProvider {
    @Override public boolean onCreate() { return true; }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
      MatrixCursor cursor = new MatrixCursor(projection);
      if (uri.equals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI)) {
        File camera = new File(Environment.getExternalStorageDirectory(), "DCIM/Camera");
        cursor.addRow(new Object[] {1, new File(camera, "IMG_0001.jpg").getPath()});
      }
      return cursor;
    }

    @Override public String getType(Uri uri) { return null; }
    @Override public Uri insert(Uri uri, ContentValues values) { return null; }
    @Override public int delete(Uri uri, String selection, String[] selectionArgs) { return 0; }
    @Override public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) { return 0; }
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
