package com.dalrario.download;

/**
 * Shows the downloads in the notification bar; DownloadManager calls it as tasks go on.
 */
public interface NotificationCallback {
  void onTaskAdded(DownloadTask task);

  void updateProgress(DownloadTask task);

  void cancelNotification(int notificationId);

  void showCompleted(DownloadTask task);
}
