package com.dalrario.kwik.sticker.icon.tab;

import static org.junit.Assert.assertEquals;

import android.app.ActivityThread;

import androidx.test.platform.app.InstrumentationRegistry;

import com.dalrario.kwik.App;
import com.dalrario.kwik.AppConfigStore;
import com.dalrario.kwik.Start;
import com.dalrario.kwik.model.response.AppConfigResponse;
import com.dalrario.kwik.sticker.icon.model.StickerInfo;
import com.dalrario.kwik.sticker.icon.ui.paging.StickerPagedSource;
import com.dalrario.standin.api.ApiServer;
import com.dalrario.util.reflect.ReflectionUtil;

import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

// From the app's start against the API stand-in.
// The instrumented package gives this class a sandbox of its own: the app starts anew in it.
@RunWith(RobolectricTestRunner.class)
@Config(application = App.class, instrumentedPackages = "com.dalrario.kwik.sticker.icon.tab")
public class StickerTabsFromStartTest {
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
   * The cold-start config that the app fetches at launch keeps the server's sticker tabs for the
   * sticker panel, and a tab's page lists its stickers as pictures after the search entrance.
   */
  @Test
  public void theColdStartConfigKeepsTheStickerTabsWhosePagesListPictures() throws Exception {
    api = new ApiServer(0, null);
    api.start();
    Start.pointAt("127.0.0.1:" + api.port());
    Start.mountStorage();

    Start.launch();
    for (int i = 0; i < 100 && AppConfigStore.getStickerTabs().isEmpty(); i++) {
      Start.idle(100);
    }

    List<AppConfigResponse.StickerTab> tabs = AppConfigStore.getStickerTabs();
    assertEquals(1, tabs.size());
    assertEquals("1", tabs.get(0).mTagId);
    assertEquals("fun", tabs.get(0).mDefaultSearchKeyword);
    StickerPagedSource page = new StickerPagedSource(tabs.get(0).mTagId);
    page.refresh();
    for (int i = 0; i < 100 && page.getCount() == 0; i++) {
      Start.idle(100);
    }
    List<StickerInfo> stickers = page.getItems();
    assertEquals(3, stickers.size());
    assertEquals(0, stickers.get(0).mType);
    assertEquals(1, stickers.get(1).mType);
    assertEquals(1, stickers.get(2).mType);
  }
}
