package com.dalrario.kwik.profile.download2;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dalrario.kwik.AppDirectories;
import com.dalrario.kwik.app.Activities;
import com.dalrario.kwik.di.locator.JsonUtils;
import com.dalrario.kwik.di.locator.JsonUtilsCallback;
import com.dalrario.kwik.init.module.DesignInitModule;
import com.dalrario.kwik.init.module.ImageManagerInitModule;
import com.dalrario.kwik.log.AppInfoProvider;
import com.dalrario.kwik.log.LogFilter;
import com.dalrario.kwik.log.LogManager;
import com.dalrario.kwik.log.model.PageContext;
import com.dalrario.kwik.model.Video;
import com.dalrario.kwik.profile.R;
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

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

// Pages report to Kanas and the app's log, started here as App does. The instrumented package
// gives this class a sandbox of its own, so the download lists kept in static fields start empty.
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

  private MyDownLoadActivity activity;
  private DownloadFragment fragment;
  private List<DownloadItem> items;

  @Before
  public void setUp() throws Exception {
    Application app = RuntimeEnvironment.getApplication();
    AppContext.setApplication(app);
    AppDirectories.initialize();
    new DesignInitModule().onAppCreate(app);
    new ImageManagerInitModule().onAppCreate(app);
    LogManager.getInstance().init(app, new TestAppInfo());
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
    activity = controller.setup().get();
    fragment = (DownloadFragment) activity.getSupportFragmentManager().getFragments().get(0);
    // The list is read off the main thread; wait until it reaches the page.
    items = fragment.getAdapter2().getItems();
    for (int i = 0; i < 100 && items.isEmpty(); i++) {
      Thread.sleep(20);
      shadowOf(Looper.getMainLooper()).idle();
      items = fragment.getAdapter2().getItems();
    }
  }

  private View row(int index) {
    RecyclerView list = fragment.getRecyclerView();
    int position = fragment.getWrapperAdapter().getHeaderCount() + index;
    return list.findViewHolderForAdapterPosition(position).itemView;
  }

  private String title() {
    return ((TextView) activity.findViewById(R.id.title_tv)).getText().toString();
  }

  @Test
  public void theDownloadsPageListsUnfinishedAndFinishedVideosUnderTheirHeaders() {
    List<String> expected = new ArrayList<>();
    expected.add(activity.getString(R.string.downloading_ellipsis));
    expected.add("paused");
    expected.add(activity.getString(R.string.downloaded));
    expected.add("done");
    assertEquals(expected, rows(items));
  }

  /** A long press starts selecting with that video; taps then add others to the selection. */
  @Test
  public void aLongPressSelectsTheVideoAndTapsAddMore() {
    row(3).performLongClick();
    shadowOf(Looper.getMainLooper()).idle();
    assertEquals(activity.getString(R.string.selected_xx, 1), title());
    assertEquals(View.VISIBLE, row(1).findViewById(R.id.iv_download_select).getVisibility());

    row(1).performClick();
    shadowOf(Looper.getMainLooper()).idle();
    assertEquals(activity.getString(R.string.selected_xx, 2), title());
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
