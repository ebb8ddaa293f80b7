package com.kwai.player.debuginfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.app.Application;
import com.kwai.cache.AwesomeCacheInitConfig;
import com.kwai.player.debuginfo.model.AppVodDebugInfo;
import com.kwai.player.debuginfo.model.AppVodQosDebugInfoNew;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import tv.danmaku.ijk.media.player.R;

@RunWith(RobolectricTestRunner.class)
public class KwaiPlayerDebugInfoViewTest {

  @Test
  public void showsVodInfoAndTheSwitchHidesIt() {
    Application app = RuntimeEnvironment.getApplication();
    AwesomeCacheInitConfig.init(app, app.getCacheDir().getPath(), 1024 * 1024);
    KwaiPlayerDebugInfoView view = new KwaiPlayerDebugInfoView(app);
    AppVodDebugInfo info = new AppVodDebugInfo();
    info.playerConfig.inputUrl = "http://localhost/a.mp4";
    info.qosDebugInfo = new AppVodQosDebugInfoNew();
    info.qosDebugInfo.currentPositionMs = 30000;
    info.qosDebugInfo.metaDurationMs = 120000;

    view.updateDebugInfo(info);

    View vodRoot = view.findViewById(R.id.kwai_player_debug_info_vod_root);
    assertEquals(View.VISIBLE, vodRoot.getVisibility());
    assertEquals("http://localhost/a.mp4", ((TextView) view.findViewById(R.id.tv_val_input_url)).getText().toString());
    assertEquals("30.00s/120.00s", ((TextView) view.findViewById(R.id.tv_val_position_duration)).getText().toString());
    assertEquals(25, ((ProgressBar) view.findViewById(R.id.pb_play_progress)).getProgress());
    assertEquals(View.GONE, view.findViewById(R.id.kwai_player_debug_info_live_root).getVisibility());

    view.findViewById(R.id.tv_switch_mode).performClick();
    assertEquals(View.GONE, vodRoot.getVisibility());
    view.findViewById(R.id.tv_switch_mode).performClick();
    assertEquals(View.VISIBLE, vodRoot.getVisibility());
  }

  @Test
  public void aProviderWithNoInfoYetStillGetsPolled() throws Exception {
    Application app = RuntimeEnvironment.getApplication();
    AwesomeCacheInitConfig.init(app, app.getCacheDir().getPath(), 1024 * 1024);
    KwaiPlayerDebugInfoView view = new KwaiPlayerDebugInfoView(app);
    CountDownLatch polled = new CountDownLatch(2);
    view.setDebugInfoProvider(() -> {
      polled.countDown();
      return null;
    });
    try {
      assertTrue(polled.await(10, TimeUnit.SECONDS));
    } finally {
      view.clearDebugInfoProvider();
    }
  }
}
