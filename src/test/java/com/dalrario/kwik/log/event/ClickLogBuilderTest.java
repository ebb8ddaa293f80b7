package com.dalrario.kwik.log.event;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.dalrario.kwik.log.AppInfoProvider;
import com.dalrario.kwik.log.LogFilter;
import com.dalrario.kwik.log.LogManager;
import com.dalrario.kwik.log.model.PageContext;
import com.dalrario.util.AppContext;
import com.kuaishou.client.log.event.packages.nano.ClientEvent.ClickEvent;
import com.kuaishou.protocol.log.packet.model.LogPacket.Body;

import java.util.Collections;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ClickLogBuilderTest {

  /**
   * As the sticker loggers send it: the page, action, name and params given to the builder are
   * the ones the sent click carries. No log service is bound, so the log goes out by intent.
   */
  @Test
  public void aClickCarriesItsPageActionAndName() throws Exception {
    Application app = RuntimeEnvironment.getApplication();
    AppContext.setApplication(app);
    LogManager.getInstance().init(app, new TestAppInfo());

    LogReporter.newClickLogBuilder()
        .withPage(259)
        .withAction(1)
        .withName("CLICK_STICKER_TIME_AXIS_SAVE")
        .setClientExtra("{\"duration\":\"3\"}")
        .send();

    byte[] log = null;
    long deadline = System.currentTimeMillis() + 10_000;
    while (log == null && System.currentTimeMillis() < deadline) {
      Intent sent = shadowOf(app).getNextStartedService();
      if (sent != null) {
        log = sent.getByteArrayExtra("log");
      } else {
        Thread.sleep(20);
      }
    }
    assertNotNull(log);
    ClickEvent click = Body.parseFrom(log).eventPackage.clickEvent;
    assertEquals(259, click.page.page);
    assertEquals(1, click.action);
    assertEquals("CLICK_STICKER_TIME_AXIS_SAVE", click.name);
    assertEquals("{\"duration\":\"3\"}", click.element.extra);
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
