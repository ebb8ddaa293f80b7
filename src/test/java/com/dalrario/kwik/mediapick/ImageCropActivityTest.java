package com.dalrario.kwik.mediapick;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Looper;

import com.dalrario.kwik.ErrorReporter;
import com.dalrario.kwik.ErrorReporterHolder;
import com.dalrario.kwik.app.Activities;
import com.dalrario.kwik.init.module.DesignInitModule;
import com.dalrario.kwik.init.module.ImageManagerInitModule;
import com.dalrario.kwik.init.module.KwaiDirInitModule;
import com.dalrario.kwik.di.locator.JsonUtils;
import com.dalrario.kwik.di.locator.JsonUtilsCallback;
import com.dalrario.kwik.model.PickedMedia;
import com.dalrario.kwik.module.impl.mediapick.MediaCropParams;
import com.dalrario.kwik.log.AppInfoProvider;
import com.dalrario.kwik.log.LogFilter;
import com.dalrario.kwik.log.LogManager;
import com.dalrario.kwik.log.model.PageContext;
import com.dalrario.kwik.module.impl.ModuleLoader;
import com.dalrario.kwik.util.ImageCropUtils;
import com.dalrario.util.AppContext;
import com.google.gson.Gson;
import com.kwai.kanas.Kanas;
import com.kwai.kanas.interfaces.KanasAgent;
import com.kwai.kanas.interfaces.KanasConfig;
import com.kwai.kanas.location.Location;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Type;
import java.util.Collections;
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
@Config(application = Activities.class, instrumentedPackages = "com.dalrario.kwik.mediapick.presenter")
public class ImageCropActivityTest {

  /**
   * The avatar crop, opened through the picker's bridge on a wide photo, saves on confirm a square
   * crop of it and returns it as the result.
   */
  @Test
  public void confirmingTheAvatarCropReturnsASquareImage() throws Exception {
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
    File photo = new File(app.getCacheDir(), "wide.png");
    try (FileOutputStream out = new FileOutputStream(photo)) {
      Bitmap.createBitmap(1000, 500, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
    }
    // As the avatar picker asks for it.
    PickedMedia media = new PickedMedia(photo.getPath(), false, 0, 1.0f);
    media.mCropInfo = ImageCropUtils.getCropRect(media);
    MediaCropParams params = new MediaCropParams(media);
    params.cropX = 480.0f;
    params.cropY = 480.0f;
    params.cropWidth = 750.0f;
    params.cropHeight = 750.0f;
    params.keepRatio = true;
    Intent intent = new MediaPickModuleBridgeImpl().buildMediaCropIntent(params);
    ActivityController<ImageCropActivity> controller = Robolectric.buildActivity(ImageCropActivity.class, intent);
    controller.get().setTheme(R.style.Theme_AppCompat_Light_NoActionBar);
    ImageCropActivity activity = controller.setup().get();
    shadowOf(Looper.getMainLooper()).idle();
    activity.findViewById(R.id.right_btn).performClick();
    long deadline = System.currentTimeMillis() + 20_000;
    while (!activity.isFinishing() && System.currentTimeMillis() < deadline) {
      shadowOf(Looper.getMainLooper()).idle();
      Thread.sleep(20);
    }

    assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    PickedMedia result = shadowOf(activity).getResultIntent().getParcelableExtra(Intent.EXTRA_RETURN_RESULT);
    Bitmap cropped = BitmapFactory.decodeFile(result.mCroppedPath);
    assertEquals(cropped.getWidth(), cropped.getHeight());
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
