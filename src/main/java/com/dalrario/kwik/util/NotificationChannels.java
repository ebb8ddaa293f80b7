package com.dalrario.kwik.util;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.dalrario.kwik.R;
import com.dalrario.util.AppContext;

/**
 * The app's notification channels: "post" for publishing, "download" for file downloads and
 * "message" for chat. From Android O a notification shows only on an existing channel, so each is
 * created before its first notification.
 */
public final class NotificationChannels {

  private NotificationChannels() {
  }

  public static void createDefaultChannels() {
    NotificationManager manager = (NotificationManager) AppContext.getApplication()
        .getSystemService(Context.NOTIFICATION_SERVICE);
    ensureChannel(manager, "post");
    ensureChannel(manager, "download");
    ensureChannel(manager, "message");
  }

  /**
   * Posts the builder's notification on the given channel, creating the channel when missing.
   */
  public static void notifyWithChannel(NotificationManager manager, int id,
      NotificationCompat.Builder builder, String channelId) {
    ensureChannel(manager, channelId);
    builder.setChannelId(channelId);
    manager.notify(id, builder.build());
  }

  private static void ensureChannel(NotificationManager manager, String channelId) {
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O
        || manager.getNotificationChannel(channelId) != null) {
      return;
    }
    int nameRes;
    switch (channelId) {
      case "download":
        nameRes = R.string.notification_channel_download;
        break;
      case "message":
        nameRes = R.string.notification_channel_message;
        break;
      default:
        nameRes = R.string.notification_channel_post;
        break;
    }
    // Downloads update often, so they stay quiet; the others alert as usual.
    int importance = "download".equals(channelId)
        ? NotificationManager.IMPORTANCE_LOW : NotificationManager.IMPORTANCE_DEFAULT;
    manager.createNotificationChannel(new NotificationChannel(channelId,
        AppContext.getApplication().getString(nameRes), importance));
  }
}
