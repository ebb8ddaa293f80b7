/*
 * Defines the platform services the publish code calls through, such as file size and copy,
 * notification display, string formatting, messages, and user and resource-type conversion. The
 * implementation is installed through PublishEnvironmentHolder.
 */
package com.dalrario.kwik.publish;

import android.app.NotificationManager;

import androidx.core.app.NotificationCompat;

import com.dalrario.kwik.model.Me;
import com.dalrario.kwik.model.User;

import java.io.File;

public interface PublishEnvironment {
  void init();

  long getFileLength(String filePath);

  void copyFile(File file, File destFile);

  void showNotification(NotificationManager mm, int id, NotificationCompat.Builder builder);

  String getString(int resId, Object... objs);

  void showMessage(String msg);

  User getUserFromMe(Me me);

  int resolveResourceType(String str);
}
