/*
 * Mirrors each publish task's progress into one system notification, identified by the task id.
 * Every callback decides on the dispatching thread whether the task deserves a notification. Tasks
 * with no upload, current or attached, and disabled notifications lead to a cancel instead. The
 * building and posting work runs on a single background thread, in submission order. Posting goes
 * through PublishEnvironment.showNotification; cancelling goes straight to the
 * NotificationManager.
 */
package com.dalrario.kwik.publish;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.dalrario.kwik.app.Activities;
import com.dalrario.kwik.module.impl.ModuleLoader;
import com.dalrario.kwik.module.impl.home.HomeIntentParams;
import com.dalrario.kwik.module.impl.home.HomePageModuleBridge;
import com.dalrario.kwik.publishmanager.R;
import com.dalrario.util.device.DeviceUtils;
import com.dalrario.util.SizeFormatUtils;
import com.dalrario.util.task.NamedThreadFactory;

import java.io.File;
import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

final class PublishNotifier implements PublishManager.PublishTaskListener {

  /**
   * Core size 0, maximum 1 and an unbounded queue give at most one worker, so notification updates
   * run one at a time in the order they were queued. The worker ends after 60 seconds idle.
   */
  public static final Executor executor = new ThreadPoolExecutor(0, 1, 60, TimeUnit.SECONDS, new LinkedBlockingQueue(), new NamedThreadFactory("PublishNotification"));

  private final Context context = Activities.getContext();
  /**
   * Static and lazily created by getNotificationManager, so all instances share it.
   */
  private static NotificationManager notificationManager;

  /**
   * Returns null when notifications are disabled. Otherwise it opens the home screen on the
   * "following" tab. Request code 0 with FLAG_UPDATE_CURRENT makes all these notifications share
   * one PendingIntent, whose extras are replaced each time.
   */
  private static PendingIntent createHomePendingIntent(Context context) {
    if (Activities.isNotificationDisabled()) {
      return null;
    } else {
      HomeIntentParams params = new HomeIntentParams();
      params.tab = "following";
      Intent intent = ModuleLoader.getModule(HomePageModuleBridge.class).buildHomeIntent(params);
      return PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }
  }

  /**
   * Encode-only tasks get no notification; a task qualifies once it has an upload or an attached
   * upload request.
   */
  private static boolean shouldNotify(PublishTask task) {
    return !Activities.isNotificationDisabled() && (task.upload != null || task.params.uploadRequest != null);
  }

  private static String getString(int resId, Object... args) {
    return PublishEnvironmentHolder.getEnvironment().getString(resId, args);
  }

  @Override
  public void onEncodePending(PublishTask task) {
    if (shouldNotify(task))
      executor.execute(() -> showEncodePending(task));
    else
      cancelNotification(task);
  }

  /**
   * Shows an empty determinate bar on a 0 to 1000 scale, the same scale the later progress updates
   * use.
   */
  private void showEncodePending(PublishTask task) {
    NotificationCompat.Builder builder = new NotificationCompat.Builder(context)
        .setContentIntent(createHomePendingIntent(context))
        .setAutoCancel(false)
        .setSmallIcon(R.drawable.notification_icon_small)
        .setLargeIcon(BitmapFactory.decodeResource(Activities.getContext().getResources(), R.drawable.notification_icon_large))
        .setProgress(1000, 0, false)
        .setContentTitle(getString(R.string.prepare_share))
        .setContentText(getString(R.string.movie_prepare));
    postNotification(task, builder);
    Log.i("PublishNotification", "encodePending");
  }

  @Override
  public void onEncoding(PublishTask task) {
    if (shouldNotify(task))
      executor.execute(() -> showEncoding(task));
    else
      cancelNotification(task);
  }

  private void showEncoding(PublishTask task) {
    HomeIntentParams params = new HomeIntentParams();
    params.tab = "following";
    Intent intent = ModuleLoader.getModule(HomePageModuleBridge.class).buildHomeIntent(params);
    NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context)
        .setContentIntent(
            PendingIntent.getActivity(context, 0, intent, 0)
        )
        .setAutoCancel(false)
        .setSmallIcon(R.drawable.notification_icon_small)
        .setLargeIcon(BitmapFactory.decodeResource(Activities.getContext().getResources(), R.drawable.notification_icon_large));
    // The encode rate is scaled to the 1000-step bar. For example, 0.42 becomes 420.
    float progress = task.cover.progressRate;
    mBuilder.setProgress(1000, (int) (progress * 1000.0f), false);
    mBuilder.setContentTitle(getString(R.string.prepare_share))
        .setContentText(getString(R.string.movie_building));
    postNotification(task, mBuilder);
    Log.i("PublishNotification", String.format("encoding: %f", progress));
  }

  @Override
  public void onEncodeCompleted(PublishTask task) {
    if (shouldNotify(task))
      executor.execute(() -> showEncodeCompleted(task));
    else
      cancelNotification(task);
  }

  /**
   * An encode-only request has its notification removed. When an upload follows, the notification
   * stays for the upload phase to replace.
   */
  private void showEncodeCompleted(PublishTask task) {
    PublishRequest request = task.params;
    if (request != null && request.uploadRequest == null) {
      cancelNotification(task);
    }
    Log.i("PublishNotification", "encodeCompleted");
  }

  @Override
  public void onTaskStopped(PublishTask task) {
    // Stopping always cancels, whatever shouldNotify says.
    executor.execute(() -> cancelNotification(task));
  }

  @Override
  public void onEncodeFailed(PublishTask task) {
    if (shouldNotify(task))
      executor.execute(() -> showEncodeFailed(task));
    else
      cancelNotification(task);
  }

  private void showEncodeFailed(PublishTask task) {
    NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context)
        .setContentIntent(createHomePendingIntent(context))
        .setAutoCancel(true)
        .setSmallIcon(R.drawable.notification_icon_small)
        .setLargeIcon(BitmapFactory.decodeResource(Activities.getContext().getResources(), R.drawable.notification_icon_large))
        .setTicker(getString(R.string.movie_build_err))
        .setContentTitle(getString(R.string.movie_build_err))
        .setContentText(getString(R.string.click_to_rebuild));
    postNotification(task, mBuilder);
    Log.i("PublishNotification", "encodeFailed");
  }

  @Override
  public void onUploadPending(PublishTask task) {
    if (shouldNotify(task))
      executor.execute(() -> showUploadPending(task));
    else
      cancelNotification(task);
  }

  private void showUploadPending(PublishTask task) {
    // The size shown is the current length of the upload source file, formatted for display.
    long fileSize = new File(task.upload.callback.mFilePath).length();
    String fileSizeStr = SizeFormatUtils.formatFileSize(fileSize);
    NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context)
        .setContentIntent(createHomePendingIntent(context))
        .setAutoCancel(false)
        .setSmallIcon(R.drawable.notification_icon_small)
        .setLargeIcon(BitmapFactory.decodeResource(Activities.getContext().getResources(), R.drawable.notification_icon_large))
        .setContentTitle(getString(R.string.uploading_xx, fileSizeStr))
        .setContentText(getString(R.string.share_to_xx, getString(R.string.kwai_go_app_name)))
        .setTicker(getString(R.string.share_to_xx, getString(R.string.kwai_go_app_name)));
    postNotification(task, mBuilder);
    Log.i("PublishNotification", "uploadPending");
  }

  @Override
  public void onUploading(PublishTask task) {
    if (shouldNotify(task))
      executor.execute(() -> showUploading(task));
    else
      cancelNotification(task);
  }

  private void showUploading(PublishTask task) {
    HomeIntentParams params = new HomeIntentParams();
    params.tab = "following";
    Intent intent = ModuleLoader.getModule(HomePageModuleBridge.class).buildHomeIntent(params);
    NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context)
        .setContentIntent(
            PendingIntent.getActivity(context, 0, intent, 0)
        )
        .setAutoCancel(false)
        .setSmallIcon(R.drawable.notification_icon_small)
        .setLargeIcon(BitmapFactory.decodeResource(Activities.getContext().getResources(), R.drawable.notification_icon_large));
    // Progress is read only while the upload is in progress (102). Any other status shows an empty
    // bar.
    float progress = 0.0f;
    // 102: upload in progress
    if (task.upload != null && task.upload.status == 102) {
      progress = task.upload.progress;
    }
    long fileSize = task.upload != null ? new File(task.upload.callback.mFilePath).length() : 0L;
    String fileSizeStr = SizeFormatUtils.formatFileSize(fileSize);
    mBuilder.setContentTitle(getString(R.string.uploading_xx, fileSizeStr))
        .setContentText(getString(R.string.share_to_xx, getString(R.string.kwai_go_app_name)))
        .setTicker(getString(R.string.share_to_xx, getString(R.string.kwai_go_app_name)))
        .setProgress(1000, (int) (1000.0f * progress), false);
    postNotification(task, mBuilder);
    Log.i("PublishNotification", String.format("uploading: %f", progress));
  }

  @Override
  public void onTaskCompleted(PublishTask task) {
    executor.execute(() -> cancelNotification(task));
  }

  @Override
  public void onTaskDeleted(PublishTask task) {
    executor.execute(() -> cancelNotification(task));
  }

  @Override
  public void onUploadFailed(PublishTask task) {
    if (shouldNotify(task))
      executor.execute(() -> showUploadFailed(task));
    else
      cancelNotification(task);
  }

  private void showUploadFailed(PublishTask task) {
    // The caption joins the two resource strings as "first(second)" for the ticker and collapsed
    // text. The inbox style shows them on separate lines.
    String caption = String.format("%s(%s)", getString(R.string.upload_failure), getString(R.string.network_unavailable));
    NotificationCompat.InboxStyle mBigStyle = new NotificationCompat.InboxStyle();
    mBigStyle.setBigContentTitle(getString(R.string.share));
    mBigStyle.addLine(getString(R.string.upload_failure));
    mBigStyle.addLine(getString(R.string.network_unavailable));
    NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context)
        .setContentIntent(createHomePendingIntent(context))
        .setAutoCancel(true)
        .setSmallIcon(R.drawable.notification_icon_small)
        .setTicker(caption)
        .setContentTitle(getString(R.string.share))
        .setContentText(caption);
    // The expanded style is applied only on devices that allow expanded notifications.
    if (!DeviceUtils.disablesExpandedNotification())
      mBuilder.setStyle(mBigStyle);
    postNotification(task, mBuilder);
    Log.i("PublishNotification", "uploadFailed");
  }

  private void postNotification(PublishTask task, NotificationCompat.Builder notification) {
    // Masking keeps the low 31 bits, which gives a non-negative int. For example, id 4294967297
    // (2^32 + 1) becomes 1. cancelNotification computes the same value, so a cancel hits the
    // notification that was posted.
    PublishEnvironmentHolder.getEnvironment().showNotification(getNotificationManager(), (int) (task.id & 2147483647L), notification);
  }

  private void cancelNotification(PublishTask task) {
    getNotificationManager().cancel((int) Math.abs(task.id & 2147483647L));
  }

  /**
   * The fast path reads the static field once. Otherwise the code locks on the class and
   * re-checks, so the system service is looked up at most once.
   */
  private NotificationManager getNotificationManager() {
    NotificationManager mm = notificationManager;
    if (mm != null)
      return mm;
    synchronized (PublishNotifier.class) {
      if (notificationManager != null)
        return notificationManager;
      return notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }
  }
}
