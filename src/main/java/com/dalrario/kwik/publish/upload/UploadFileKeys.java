/*
 * Builds an upload key from the file's last-modified time, the last two characters of the app's
 * device id and the file name, e.g. "1234_ab_clip.mp4". It also reads a finished task's post id.
 */
package com.dalrario.kwik.publish.upload;

import android.text.TextUtils;

import com.dalrario.kwik.AppConfig;

import java.io.File;

public final class UploadFileKeys {
  public static String buildFileKey(UploadTask task) {
    StringBuilder sb = new StringBuilder();

    if (!TextUtils.isEmpty(AppConfig.getDid())) {
      // The device id part is left empty when there is no id, giving "1234__clip.mp4".
      sb.append(AppConfig.getDid().charAt(AppConfig.getDid().length() - 2));
      sb.append(AppConfig.getDid().charAt(AppConfig.getDid().length() - 1));
    }
    File uploadFile = new File(task.callback.mFilePath);
    // File.lastModified returns 0 for a missing file, so the key then starts with "0_".
    return uploadFile.lastModified() + "_" + sb.toString() + "_" + uploadFile.getName();
  }

  /**
   * The id of the post an upload produced, or "" while the task has no upload response.
   */
  public static String getPostId(UploadTask task) {
    if (task.uploadResponse == null || task.uploadResponse.mPhotoId == null) {
      return "";
    }
    return task.uploadResponse.mPhotoId;
  }
}
