package com.dalrario.kwik.feed.page;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.dalrario.kwik.log.AppInfoProvider;
import com.dalrario.kwik.log.LogFilter;
import com.dalrario.kwik.log.LogManager;
import com.dalrario.kwik.log.model.PageContext;
import com.dalrario.kwik.model.Feed;
import com.dalrario.kwik.model.PassBack;
import com.dalrario.kwik.model.Photo;
import com.dalrario.kwik.model.User;
import com.dalrario.util.AppContext;
import com.kuaishou.client.log.event.packages.nano.ClientEvent.TaskEvent;
import com.kuaishou.protocol.log.packet.model.LogPacket.Body;

import java.util.Collections;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FeedLoggerTest {

  /**
   * The single feed detail page's ringtone step: a task event on page 286 for the feed's source,
   * with the step's target and action and the feed's photo, author and tags on its element.
   */
  @Test
  public void aRingtoneStepIsATaskEventAboutTheFeed() throws Exception {
    Application app = RuntimeEnvironment.getApplication();
    AppContext.setApplication(app);
    LogManager.getInstance().init(app, new TestAppInfo());

    Feed feed = new Feed();
    feed.mPhoto = new Photo();
    feed.mPhoto.mId = "5001";
    feed.mUser = new User();
    feed.mUser.mId = "42";
    feed.mPassBack = new PassBack();
    feed.mPassBack.mExpTag = "exp";
    feed.mPassBack.mTrackId = "track";

    new FeedLogger().setFeed(feed).setSingleFeed(true).setSource(12).logSetAsRingtone();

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
    TaskEvent task = Body.parseFrom(log).eventPackage.taskEvent;
    assertEquals(286, task.page.page);
    assertEquals("ks://hot/single_feed/12", task.page.url);
    assertEquals(8, task.action);
    assertEquals(1857, task.element.source);
    assertEquals("5001", task.element.photoId);
    assertEquals("42", task.element.userId);
    assertEquals("exp", task.element.expTag);
    assertEquals("track", task.element.passBackToken);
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
