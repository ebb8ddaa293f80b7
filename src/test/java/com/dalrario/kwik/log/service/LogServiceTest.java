package com.dalrario.kwik.log.service;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.os.Looper;

import com.dalrario.kwik.app.Activities;
import com.dalrario.kwik.log.AppInfoProvider;
import com.dalrario.kwik.log.LogFilter;
import com.dalrario.kwik.log.LogManager;
import com.dalrario.kwik.log.builder.event.LogReporter;
import com.dalrario.kwik.log.database.DatabaseLogStorage;
import com.dalrario.kwik.log.model.PageContext;
import com.dalrario.util.AppContext;
import com.kuaishou.client.log.event.packages.nano.ClientEvent;
import com.kuaishou.protobuf.client.log.model.ClientLogProto.LogEntry;

import java.util.Collections;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

// Activities is the application class that the app's code reaches the context through.
@RunWith(RobolectricTestRunner.class)
@Config(application = Activities.class)
public class LogServiceTest {

  @Test
  public void aReportedClickReachesTheServiceStorage() throws Exception {
    Application app = RuntimeEnvironment.getApplication();
    AppContext.setApplication(app);
    LogService service = Robolectric.buildService(LogService.class).create().get();
    shadowOf(app).setComponentNameAndServiceForBindService(
        new ComponentName(app, LogService.class), service.onBind(null));
    LogManager.getInstance().init(app, new TestAppInfo());
    shadowOf(Looper.getMainLooper()).idle();

    LogReporter.clickEvent().page(30).name("CLICK_LIKE").log();

    // The log thread hands the log over the binder to the service, whose thread stores it.
    ILogService binder = (ILogService) service.onBind(null);
    long deadline = System.currentTimeMillis() + 10_000;
    while (binder.getPendingLogCount() != 1 && System.currentTimeMillis() < deadline) {
      shadowOf(Looper.getMainLooper()).idle();
      Thread.sleep(20);
    }
    assertEquals(1, binder.getPendingLogCount());

    LogEntry[] stored = new DatabaseLogStorage(app, "kwik_log_db").loadBatch(10);
    ClientEvent.ClickEvent click = stored[0].body.eventPackage.clickEvent;
    assertEquals("CLICK_LIKE", click.name);
    assertEquals(30, click.page.page);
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
