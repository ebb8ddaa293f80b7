package com.dalrario.kwik.publish.analytics;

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
public class PublishLoggerTest {

  /**
   * Turning the location on the publish screen sends a type-1 click named for the action, with
   * the switch state as the element's status.
   */
  @Test
  public void turnLocationClickCarriesItsStateAndName() throws Exception {
    Application app = RuntimeEnvironment.getApplication();
    AppContext.setApplication(app);
    LogManager.getInstance().init(app, new TestAppInfo());

    PublishLogger.logTurnLocationClick(2);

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
    assertEquals(1, click.type);
    assertEquals("CLICK_TURN_LOCATION", click.name);
    assertEquals(2, click.element.status);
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
