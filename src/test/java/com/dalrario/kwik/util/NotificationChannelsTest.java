package com.dalrario.kwik.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import androidx.core.app.NotificationCompat;

import com.dalrario.util.AppContext;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

@RunWith(RobolectricTestRunner.class)
public class NotificationChannelsTest {

  @Test
  public void postsOnTheNamedChannelAfterCreatingIt() {
    Application app = RuntimeEnvironment.getApplication();
    AppContext.setApplication(app);
    NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
    NotificationCompat.Builder builder = new NotificationCompat.Builder(app)
        .setSmallIcon(com.dalrario.kwik.R.drawable.kwai_icon)
        .setContentTitle("clip.mp4");

    NotificationChannels.notifyWithChannel(manager, 7, builder, "download");

    assertNotNull(manager.getNotificationChannel("download"));
    Notification posted = Shadows.shadowOf(manager).getNotification(7);
    assertEquals("download", posted.getChannelId());
  }
}
