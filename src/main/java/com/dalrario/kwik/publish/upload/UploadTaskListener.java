/*
 * When a publish task completes and its request has mSaveAlbum set, copies the request's file into
 * the movies directory through the publish environment.
 */
package com.dalrario.kwik.publish.upload;

import com.dalrario.kwik.publish.PublishEnvironmentHolder;
import com.dalrario.kwik.publish.PublishManager;
import com.dalrario.kwik.publish.PublishTask;
import com.dalrario.util.io.FileExtensions;
import com.dalrario.util.io.MediaDirectory;

import java.io.File;

public final class UploadTaskListener implements PublishManager.PublishTaskListener {

  @Override
  public void onTaskCompleted(PublishTask task) {
    if (!task.params.uploadRequest.mSaveAlbum) {
      return;
    }
    File ori = new File(task.params.uploadRequest.mFilePath);
    // The copy is named "UVideo_<current millis>_<original file name>", so repeated saves of one
    // source file get different names.
    File video = new File(MediaDirectory.getMoviesDirectory(), "UVideo_" + System.currentTimeMillis() + "_" + FileExtensions.getFileName(ori.getPath()));
    PublishEnvironmentHolder.getEnvironment().copyFile(ori, video);
  }

}
