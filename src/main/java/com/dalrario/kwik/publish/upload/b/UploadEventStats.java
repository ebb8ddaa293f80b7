/*
 * Sends LogReporter impression records for the encode step (action 601), the file upload (602),
 * single slices (603), and the cancel or abort of a task (604). Each method fills a fresh
 * UploadInfoPackage or UploadSliceInfoPackage inside a TaskDetailPackage. It measures a time cost
 * as the current time minus a start time the caller supplies, and uses the task's path, or for a
 * cancel a path passed in, as the session id. Callers own those start timestamps, so they must
 * come from System.currentTimeMillis for the differences to be in milliseconds. The class holds no
 * fields, and the methods are independent static calls.
 */
package com.dalrario.kwik.publish.upload.b;

import android.util.Log;

import com.dalrario.kwik.log.builder.event.LogReporter;
import com.dalrario.kwik.publish.upload.UploadTask;
import com.dalrario.retrofit.model.KwaiException;
import com.dalrario.retrofit.model.RetrofitException;
import com.dalrario.util.StringUtils3;
import com.kuaishou.client.log.event.packages.nano.ClientEvent.ResultPackage;
import com.kuaishou.client.log.content.packages.nano.ClientContent.TaskDetailPackage;
import com.kuaishou.client.log.content.packages.nano.ClientContent.UploadInfoPackage;
import com.kuaishou.client.log.content.packages.nano.ClientContent.UploadSliceInfoPackage;

public final class UploadEventStats {
  /**
   * Reports one finished slice with two time costs. The slice package's timeCost is measured from
   * uploadStartTime and the result's from uploadSliceStartTime: with the upload begun 9000 ms ago
   * and the slice 400 ms ago, they are 9000 and 400.
   */
  public static void reportSliceSuccess(long uploadStartTime, long fileLength, String sessionKey, String fileKey, UploadTask task, long uploadSliceStartTime) {
    TaskDetailPackage logWrapper = new TaskDetailPackage();
    UploadSliceInfoPackage uploadSliceInfoPackage = new UploadSliceInfoPackage();
    uploadSliceInfoPackage.fileLength = fileLength;
    uploadSliceInfoPackage.timeCost = System.currentTimeMillis() - uploadStartTime;
    uploadSliceInfoPackage.sessionKey = sessionKey;
    uploadSliceInfoPackage.fileKey = fileKey;
    uploadSliceInfoPackage.encodeConfigId = task.callback.mEncodeConfigId;
    ResultPackage taskStat = new ResultPackage();
    taskStat.timeCost = System.currentTimeMillis() - uploadSliceStartTime;
    logWrapper.uploadSliceInfoPackage = uploadSliceInfoPackage;
    LogReporter.newImpressionLogBuilder()
        .setStatus(7)
        .setAction(603)
        .setSessionId(task.path)
        .setTaskDetailPackage(logWrapper)
        .setResultPackage(taskStat)
        .log();
  }

  /**
   * Reports a failed slice with status 8. Here the slice package's timeCost is measured from
   * uploadSliceStartTime and the result's from uploadStartTime, and no error code or message is
   * written.
   */
  public static void reportSliceFailure(long uploadStartTime, long fileLength, long uploadSliceStartTime, String sessionKey, String fileKey, Throwable throwable, UploadTask task) {
    if (throwable instanceof RetrofitException) {
      // the unwrapped cause is not reported for slice failures
      throwable.getCause();
    }
    TaskDetailPackage logWrapper = new TaskDetailPackage();
    UploadSliceInfoPackage uploadSliceInfoPackage = new UploadSliceInfoPackage();
    uploadSliceInfoPackage.fileLength = fileLength;
    uploadSliceInfoPackage.timeCost = System.currentTimeMillis() - uploadSliceStartTime;
    uploadSliceInfoPackage.sessionKey = sessionKey;
    uploadSliceInfoPackage.fileKey = fileKey;
    uploadSliceInfoPackage.encodeConfigId = task.callback.mEncodeConfigId;
    ResultPackage taskStat = new ResultPackage();
    taskStat.timeCost = System.currentTimeMillis() - uploadStartTime;
    logWrapper.uploadSliceInfoPackage = uploadSliceInfoPackage;
    LogReporter.newImpressionLogBuilder()
        .setStatus(8)
        .setAction(603)
        .setSessionId(task.path)
        .setTaskDetailPackage(logWrapper)
        .setResultPackage(taskStat)
        .log();
  }

  /**
   * Reports the encode start, action 601 with status 7. The caller's fileType goes into mediaType,
   * while the package's own fileType is fixed at 1.
   */
  public static void reportEncodeStart(long encodeStartTime, int fileType, int requestPriority, UploadTask task) {
    UploadInfoPackage uploadInfoPackage = new UploadInfoPackage();
    TaskDetailPackage logWrapper = new TaskDetailPackage();
    // The wrapper is attached before the package is filled, which works because it holds the same
    // object that the lines below modify.
    logWrapper.uploadInfoPackage = uploadInfoPackage;
    uploadInfoPackage.mediaType = fileType;
    uploadInfoPackage.fileType = 1;
    uploadInfoPackage.requestPriority = requestPriority;
    uploadInfoPackage.encodeConfigId = task.callback.mEncodeConfigId;
    ResultPackage taskStat = new ResultPackage();
    taskStat.timeCost = System.currentTimeMillis() - encodeStartTime;
    LogReporter.newImpressionLogBuilder()
        .setStatus(7)
        .setAction(601)
        .setSessionId(task.path)
        .setTaskDetailPackage(logWrapper)
        .setResultPackage(taskStat)
        .log();
  }

  /**
   * Reports encode progress with status 9; the float progress is truncated into uploadedSize, so
   * 37.8 is logged as 37.
   */
  public static void reportEncodeProgress(long encodeStartTime, int fileType, int requestPriority, long fileLength, float progress, UploadTask task) {
    UploadInfoPackage uploadInfoPackage = new UploadInfoPackage();
    TaskDetailPackage logWrapper = new TaskDetailPackage();
    uploadInfoPackage.uploadedSize = (long)progress;
    uploadInfoPackage.encodeConfigId = task.callback.mEncodeConfigId;
    uploadInfoPackage.fileLength = fileLength;
    uploadInfoPackage.fileType = 1;
    uploadInfoPackage.mediaType = fileType;
    uploadInfoPackage.requestPriority = requestPriority;
    ResultPackage taskStat = new ResultPackage();
    taskStat.timeCost = System.currentTimeMillis() - encodeStartTime;
    logWrapper.uploadInfoPackage = uploadInfoPackage;
    LogReporter.newImpressionLogBuilder()
        .setStatus(9)
        .setAction(601)
        .setSessionId(task.path)
        .setTaskDetailPackage(logWrapper)
        .setResultPackage(taskStat)
        .log();
  }

  /**
   * Reports an encode failure with the same fields as a progress record plus status 8. A message
   * is added only when a throwable is given; with null, the message stays unset.
   */
  public static void reportEncodeFailure(long encodeStartTime, int fileType, int requestPriority, long fileLength, float progress, UploadTask task, Throwable throwable) {
    UploadInfoPackage uploadInfoPackage = new UploadInfoPackage();
    TaskDetailPackage logWrapper = new TaskDetailPackage();
    uploadInfoPackage.uploadedSize = (long)progress;
    uploadInfoPackage.encodeConfigId = task.callback.mEncodeConfigId;
    uploadInfoPackage.fileLength = fileLength;
    uploadInfoPackage.fileType = 1;
    uploadInfoPackage.mediaType = fileType;
    uploadInfoPackage.requestPriority = requestPriority;
    ResultPackage taskStat = new ResultPackage();
    taskStat.timeCost = System.currentTimeMillis() - encodeStartTime;
    logWrapper.uploadInfoPackage = uploadInfoPackage;
    if(throwable!=null)
    {
      String tag = throwable.getClass().getName();
      String messageDetail = "";
      // The message is the class name, a colon and the stack trace, the same form used by the
      // cover failure report.
      messageDetail += tag + ":" + Log.getStackTraceString(throwable);
      taskStat.message=messageDetail;
    }

    LogReporter.newImpressionLogBuilder()
        .setStatus(8)
        .setAction(601)
        .setSessionId(task.path)
        .setTaskDetailPackage(logWrapper)
        .setResultPackage(taskStat)
        .log();
  }

  /**
   * Reports a failed upload with action 602 and status 8, building a message and error code from
   * the throwable, which must not be null because its class is read first.
   */
  public static void reportUploadFailure(String fileKey, String sessionKey, long fileLength, float progress, long uploadStartTime, UploadTask task, Throwable throwable) {
    String tag = throwable.getClass().getName();
    String messageDetail = "";
    messageDetail += tag + ":" + Log.getStackTraceString(throwable);
    Throwable rootCause = throwable;
    // A RetrofitException is unwrapped one level for the code lookup. A direct KwaiException
    // instead replaces the whole message: code 12 gives "12 " followed by its message and stack
    // trace, without the class-name prefix.
    if (throwable instanceof RetrofitException) {
      rootCause = throwable.getCause();
    }
    else if (throwable instanceof KwaiException) {
      KwaiException kwaiError = (KwaiException) throwable;
      messageDetail = kwaiError.getErrorCode() + " " + kwaiError.getMessage() + Log.getStackTraceString(kwaiError);
    }

    UploadInfoPackage uploadInfoPackage = new UploadInfoPackage();
    uploadInfoPackage.uploadedSize=(long)progress;
    uploadInfoPackage.encodeConfigId = task.callback.mEncodeConfigId;
    uploadInfoPackage.fileLength = fileLength;
    uploadInfoPackage.fileType = 1;
    uploadInfoPackage.fileKey = fileKey;
    uploadInfoPackage.sessionKey = sessionKey;
    ResultPackage taskStat = new ResultPackage();
    taskStat.type = 3;
    taskStat.timeCost = System.currentTimeMillis() - uploadStartTime;
    taskStat.message = StringUtils3.toStringOrEmpty(messageDetail);
    // The code is 0 unless the error, or the cause of a RetrofitException, is a KwaiException.
    taskStat.code = (rootCause instanceof KwaiException) ? ((KwaiException) rootCause).getErrorCode() : 0;
    TaskDetailPackage logWrapper = new TaskDetailPackage();
    logWrapper.uploadInfoPackage = uploadInfoPackage;
    LogReporter.newImpressionLogBuilder()
        .setStatus(8)
        .setAction(602)
        .setSessionId(task.path)
        .setTaskDetailPackage(logWrapper)
        .setResultPackage(taskStat)
        .log();
  }

  /**
   * Reports a finished upload with action 602 and status 9. Unlike the failure record, it sets no
   * result type, message or code.
   */
  public static void reportUploadSuccess(String fileKey, String sessionKey, long fileLength, float progress, long uploadStartTime, UploadTask task) {
    UploadInfoPackage uploadInfoPackage = new UploadInfoPackage();
    uploadInfoPackage.uploadedSize=(long)progress;
    uploadInfoPackage.encodeConfigId = task.callback.mEncodeConfigId;
    uploadInfoPackage.fileLength = fileLength;
    uploadInfoPackage.fileType = 1;
    uploadInfoPackage.fileKey = fileKey;
    uploadInfoPackage.sessionKey = sessionKey;
    ResultPackage taskStat = new ResultPackage();
    taskStat.timeCost = System.currentTimeMillis() - uploadStartTime;
    TaskDetailPackage logWrapper = new TaskDetailPackage();
    logWrapper.uploadInfoPackage = uploadInfoPackage;
    LogReporter.newImpressionLogBuilder()
        .setStatus(9)
        .setAction(602)
        .setSessionId(task.path)
        .setTaskDetailPackage(logWrapper)
        .setResultPackage(taskStat)
        .log();
  }

  /**
   * Reports the upload start with action 602 and status 7. The time cost is measured from
   * uploadStartTime, so it is near zero when the caller takes that time just before calling.
   */
  public static void reportUploadStart(String sessionKey, String fileKey, long fileLength, long uploadStartTime, UploadTask task) {
    UploadInfoPackage uploadInfoPackage = new UploadInfoPackage();
    uploadInfoPackage.encodeConfigId = task.callback.mEncodeConfigId;
    uploadInfoPackage.fileLength = fileLength;
    uploadInfoPackage.fileType = 1;
    uploadInfoPackage.fileKey = fileKey;
    uploadInfoPackage.sessionKey = sessionKey;
    ResultPackage taskStat = new ResultPackage();
    taskStat.timeCost = System.currentTimeMillis() - uploadStartTime;
    TaskDetailPackage logWrapper = new TaskDetailPackage();
    logWrapper.uploadInfoPackage = uploadInfoPackage;
    LogReporter.newImpressionLogBuilder()
        .setStatus(7)
        .setAction(602)
        .setSessionId(task.path)
        .setTaskDetailPackage(logWrapper)
        .setResultPackage(taskStat)
        .log();
  }

  /**
   * Reports a cancelled task with action 604 and status 7. It takes the session path as a string
   * instead of a task, so no encode config id is recorded.
   */
  public static void reportTaskCancel(String sessionKey, String fileKey, long taskStartTime, String uploadTaskPath) {
    ResultPackage taskStat = new ResultPackage();
    UploadInfoPackage uploadInfoPackage = new UploadInfoPackage();
    uploadInfoPackage.fileType = 1;
    uploadInfoPackage.sessionKey = sessionKey;
    uploadInfoPackage.fileKey = fileKey;
    taskStat.timeCost = System.currentTimeMillis() - taskStartTime;
    TaskDetailPackage logWrapper = new TaskDetailPackage();
    logWrapper.uploadInfoPackage = uploadInfoPackage;
    LogReporter.newImpressionLogBuilder()
        .setStatus(7)
        .setAction(604)
        .setSessionId(uploadTaskPath)
        .setTaskDetailPackage(logWrapper)
        .setResultPackage(taskStat)
        .log();
  }

  /**
   * Reports an aborted task with the same fields and action as a cancel but status 8, taking the
   * session id from task.path.
   */
  public static void reportTaskAbort(String fileKey, String sessionKey, long taskStartTime, UploadTask task) {
    ResultPackage taskStat = new ResultPackage();
    UploadInfoPackage uploadInfoPackage = new UploadInfoPackage();
    uploadInfoPackage.fileType = 1;
    uploadInfoPackage.sessionKey = sessionKey;
    uploadInfoPackage.fileKey = fileKey;
    taskStat.timeCost = System.currentTimeMillis() - taskStartTime;
    TaskDetailPackage logWrapper = new TaskDetailPackage();
    logWrapper.uploadInfoPackage = uploadInfoPackage;
    LogReporter.newImpressionLogBuilder()
        .setStatus(8)
        .setAction(604)
        .setSessionId(task.path)
        .setTaskDetailPackage(logWrapper)
        .setResultPackage(taskStat)
        .log();
  }
}
