/*
 * Builds and sends telemetry for the cover-image upload through LogReporter: one record when the
 * upload starts, one on success and one on failure. All three use action 605, fileType 2 and
 * result type 3, with the task's path as the session id. Each method works out the cover size on
 * its own by reading the length of the file at task.callback.mCoverFilePath. The value therefore
 * reflects the file as it is on disk at the moment of the call. The class keeps no state, and
 * nothing in it requires the methods to be called in any order.
 */
package com.dalrario.kwik.publish.upload.b;

import android.text.TextUtils;
import android.util.Log;

import com.dalrario.kwik.log.builder.event.LogReporter;
import com.dalrario.kwik.publish.upload.UploadTask;
import com.dalrario.retrofit.model.KwaiException;
import com.dalrario.retrofit.model.RetrofitException;
import com.dalrario.util.StringUtils3;
import com.kuaishou.client.log.stat.packages.nano.ClientStat.ClientStat2;
import com.kuaishou.client.log.event.packages.nano.ClientEvent.ElementPackage;
import com.kuaishou.client.log.event.packages.nano.ClientEvent.ResultPackage;
import com.kuaishou.client.log.content.packages.nano.ClientContent.TaskDetailPackage;
import com.kuaishou.client.log.content.packages.nano.ClientContent.UploadInfoPackage;

import java.io.File;

public final class CoverUploadStats {
  /**
   * Reports the start of a cover upload with the file length and encode config id only; no file
   * key, session key or time cost exist yet at this point.
   */
  public static void logUploadStart(UploadTask task) {
    // The size stays 0 when the path is null or empty, or when no file exists there, so a missing
    // cover is logged as length 0 rather than throwing.
    long coverSizeByte = 0;
    if (!TextUtils.isEmpty(task.callback.mCoverFilePath)) {
      File coverFile = new File(task.callback.mCoverFilePath);
      if (coverFile.exists()) {
        coverSizeByte = coverFile.length();
      }
    }
    UploadInfoPackage uploadInfoPackage = new UploadInfoPackage();
    uploadInfoPackage.encodeConfigId = task.callback.mEncodeConfigId;
    uploadInfoPackage.fileLength = coverSizeByte;
    // fileType 2 marks these records as cover uploads, while the encode and upload records in
    // UploadEventStats use 1.
    uploadInfoPackage.fileType = 2;
    ResultPackage taskStat = new ResultPackage();
    taskStat.type = 3;
    TaskDetailPackage logWrapper = new TaskDetailPackage();
    logWrapper.uploadInfoPackage = uploadInfoPackage;
    // Status 1 is used only here; the success and failure methods below use 7 and 8 with the same
    // action, so the three records differ only by status.
    LogReporter.newImpressionLogBuilder()
        .setStatus(1)
        .setAction(605)
        .setSessionId(task.path)
        .setTaskDetailPackage(logWrapper)
        .setResultPackage(taskStat)
        .log();
  }

  /**
   * Adds to the start record the server-side file and session keys, the elapsed time since
   * startTime, and the uploaded photo id carried in a ClientStat2 content package.
   */
  public static void logUploadSuccess(String fileKey, String sessionKey,
      long startTime, UploadTask task) {
    long coverSizeByte = 0;
    if (!TextUtils.isEmpty(task.callback.mCoverFilePath)) {
      File coverFile = new File(task.callback.mCoverFilePath);
      if (coverFile.exists()) {
        coverSizeByte = coverFile.length();
      }
    }
    UploadInfoPackage uploadInfoPackage = new UploadInfoPackage();
    uploadInfoPackage.encodeConfigId = task.callback.mEncodeConfigId;
    uploadInfoPackage.fileLength = coverSizeByte;
    uploadInfoPackage.fileKey = fileKey;
    uploadInfoPackage.sessionKey = sessionKey;
    uploadInfoPackage.fileType = 2;
    ResultPackage taskStat = new ResultPackage();
    taskStat.type = 3;
    // startTime must be a System.currentTimeMillis value; a start taken 1500 ms earlier gives a
    // timeCost of 1500.
    taskStat.timeCost = System.currentTimeMillis() - startTime;
    ClientStat2 clientStat = new ClientStat2();
    ElementPackage elementPackage = new ElementPackage();
    elementPackage.type = 1;
    // Falls back to an empty id when the task has no upload response yet, so elementPackage.value
    // is never left unset.
    String coverPhotoId = "";
    if (task.uploadResponse != null) {
      coverPhotoId = StringUtils3.toStringOrEmpty(task.uploadResponse.mPhotoId);
    }
    elementPackage.value = coverPhotoId;
    clientStat.elementPackage = elementPackage;
    TaskDetailPackage logWrapper = new TaskDetailPackage();
    logWrapper.uploadInfoPackage = uploadInfoPackage;
    LogReporter.newImpressionLogBuilder()
        .setStatus(7)
        .setAction(605)
        .setSessionId(task.path)
        .setTaskDetailPackage(logWrapper)
        .setResultPackage(taskStat)
        .setContentPackage(clientStat)
        .log();
  }

  /**
   * Reports a failed cover upload with a message built from the error's class name and stack
   * trace, an error code when one can be found, and an estimate of the bytes already sent.
   */
  public static void logUploadFailure(String fileKey, String sessionKey, long startTime, UploadTask task, Throwable error) {
    long coverSizeByte=0;
    if(!TextUtils.isEmpty(task.callback.mCoverFilePath))
    {
      File coverFile = new File(task.callback.mCoverFilePath);
      if (coverFile.exists()) {
        coverSizeByte = coverFile.length();
      }
    }
    String tag = error.getClass().getName();
    String messageDetail = "";
    messageDetail += tag + ":" + Log.getStackTraceString(error);
    // A RetrofitException is unwrapped one level to its cause, and only that cause is checked for
    // an error code; any other error is checked as it is.
    Throwable rootCause = error;
    if (error instanceof RetrofitException) {
      rootCause = error.getCause();
    } else if (error instanceof KwaiException) {
      // For a direct KwaiException the error code is put in front of the text, so code 12 gives
      // "12 <class name>:<stack trace>".
      messageDetail = ((KwaiException) error).getErrorCode() + " " + messageDetail;
    }
    UploadInfoPackage uploadInfoPackage = new UploadInfoPackage();
    // bytes uploaded so far
    uploadInfoPackage.uploadedSize=(long)(coverSizeByte*task.progress);
    uploadInfoPackage.encodeConfigId = task.callback.mEncodeConfigId;
    uploadInfoPackage.fileLength = coverSizeByte;
    uploadInfoPackage.fileKey = fileKey;
    uploadInfoPackage.fileType = 2;
    uploadInfoPackage.sessionKey = sessionKey;
    ResultPackage taskStat = new ResultPackage();
    taskStat.type = 3;
    taskStat.timeCost = System.currentTimeMillis() - startTime;
    taskStat.message = StringUtils3.toStringOrEmpty(messageDetail);
    // The code is 0 unless the error, or the cause of a RetrofitException, is a KwaiException, in
    // which case its error code is used.
    taskStat.code = (rootCause instanceof KwaiException) ? ((KwaiException) rootCause).getErrorCode() : 0;
    TaskDetailPackage logWrapper = new TaskDetailPackage();
    logWrapper.uploadInfoPackage = uploadInfoPackage;
    LogReporter.newImpressionLogBuilder().setStatus(8).setAction(605).setSessionId(task.path).setTaskDetailPackage(logWrapper).setResultPackage(taskStat).log();

  }
}
