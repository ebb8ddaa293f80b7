package com.dalrario.kwik.profile.download2;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.dalrario.kwik.AppDirectories;
import com.dalrario.kwik.app.Activities;
import com.dalrario.kwik.di.locator.JsonUtils;
import com.dalrario.kwik.di.locator.JsonUtilsCallback;
import com.dalrario.kwik.init.module.DesignInitModule;
import com.dalrario.kwik.init.module.ImageManagerInitModule;
import com.dalrario.kwik.model.Video;
import com.dalrario.kwik.profile.download.PhotoCache;
import com.dalrario.kwik.profile.download.model.DownloadItem;
import com.dalrario.util.AppContext;
import com.kwai.kanas.Kanas;
import com.kwai.kanas.interfaces.KanasAgent;
import com.kwai.kanas.interfaces.KanasConfig;
import com.kwai.kanas.location.Location;
import com.google.gson.Gson;

import java.io.File;
import java.io.FileOutputStream;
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

// Pages report to Kanas, started here as App does. The instrumented package gives this class a
// sandbox of its own, so the download lists kept in static fields start empty.
@RunWith(RobolectricTestRunner.class)
@Config(application = Activities.class, instrumentedPackages = "com.dalrario.kwik.profile.download")
public class MyDownLoadActivityTest {

  /** A WhatsApp video saved to the downloads, with its file on disk. */
  private static void saveVideo(String id, int status) throws Exception {
    Video video = new Video(id, null, null, "hd", null, false, status);
    video.mWhatsAppVideo = true;
    video.mWhatsAppVideoFileName = id + ".mp4";
    File file = new File(AppDirectories.getVideosDir(), video.mWhatsAppVideoFileName);
    file.getParentFile().mkdirs();
    new FileOutputStream(file).close();
    PhotoCache.getInstance().updateVideoInfo(video);
  }

  private static List<String> rows(List<DownloadItem> items) {
    List<String> rows = new ArrayList<>();
    for (DownloadItem item : items) {
      rows.add(item.type == 1 ? item.title : item.video.mId);
    }
    return rows;
  }

  @Test
  public void theDownloadsPageListsUnfinishedAndFinishedVideosUnderTheirHeaders() throws Exception {
    Application app = RuntimeEnvironment.getApplication();
    AppContext.setApplication(app);
    AppDirectories.initialize();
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
    JsonUtils.init(new JsonUtilsCallback() {
      @Override public Object getPreferences(String name) { return app.getSharedPreferences(name, 0); }
      @Override public String getScopeId(String key) { return ""; }
      @Override public <D> D fromJson(String json, Type type) { return new Gson().fromJson(json, type); }
      @Override public String toJson(Object object) { return new Gson().toJson(object); }
    });
    saveVideo("paused", 2);
    saveVideo("done", 4);

    ActivityController<MyDownLoadActivity> controller =
        Robolectric.buildActivity(MyDownLoadActivity.class);
    controller.get().setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light_NoActionBar);
    MyDownLoadActivity activity = controller.setup().get();
    DownloadFragment fragment =
        (DownloadFragment) activity.getSupportFragmentManager().getFragments().get(0);
    // The list is read off the main thread; wait until it reaches the page.
    List<DownloadItem> items = fragment.getAdapter2().getItems();
    for (int i = 0; i < 100 && items.isEmpty(); i++) {
      Thread.sleep(20);
      shadowOf(Looper.getMainLooper()).idle();
      items = fragment.getAdapter2().getItems();
    }

    List<String> expected = new ArrayList<>();
    expected.add(activity.getString(com.dalrario.kwik.R.string.downloading_ellipsis));
    expected.add("paused");
    expected.add(activity.getString(com.dalrario.kwik.R.string.downloaded));
    expected.add("done");
    assertEquals(expected, rows(items));
  }
}
