/*
 * Turns publish-task events into upload statistics sent to two sinks: a LogReporter impression log
 * (an UploadStatEvent plus a ResultPackage) and a Kanas "VIDEO_UPLOAD" event carrying the same
 * values as params. Pending reports status 1, completed 7, failed 8 and deleted 9. Each callback
 * only submits work to ThreadPools.ioExecutor, so file sizes are read and logs built off the
 * caller's thread. The pending report stores a start time in uploadStartTimes, and the later
 * reports turn it into timeCost.
 */
package com.dalrario.kwik.publish.upload;

import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;

import com.dalrario.kwik.log.LogParams;
import com.dalrario.kwik.log.builder.event.LogReporter;
import com.dalrario.kwik.publish.PublishLogUtils;
import com.dalrario.kwik.publish.PublishManager;
import com.dalrario.kwik.publish.PublishTask;
import com.dalrario.kwik.retrofit.urls.ErrorHelper;
import com.dalrario.retrofit.model.KwaiException;
import com.dalrario.retrofit.model.RetrofitException;
import com.dalrario.util.StringUtils3;
import com.dalrario.util.ThreadPools;
import com.dalrario.util.UrlUtils;
import com.dalrario.util.io.FileUtils2;
import com.kuaishou.client.log.content.packages.nano.ClientContent.ContentPackage;
import com.kuaishou.client.log.content.packages.nano.ClientContent.PhotoPackage;
import com.kuaishou.client.log.event.packages.nano.ClientEvent.ResultPackage;
import com.kuaishou.client.log.stat.packages.nano.ClientStat.StatPackage;
import com.kuaishou.client.log.stat.packages.nano.ClientStat.UploadStatEvent;
import com.kwai.kanas.Kanas;
import com.kwai.kanas.event.KanasEvent;

import java.io.File;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.HttpUrl;

public final class UploadStatusNotifier implements PublishManager.PublishTaskListener {
  /**
   * Start times in elapsedRealtime milliseconds, keyed by upload task id. The map is concurrent
   * because its readers and writers are separate executor jobs.
   */
  private static final Map<Long, Long> uploadStartTimes = new ConcurrentHashMap<>();

  /**
   * A start of 10000 with a current time of 25000 gives 15000 ms.
   */
  private static long timeCostSince(long taskId) {
    Long start = uploadStartTimes.get(taskId);
    return start != null ? SystemClock.elapsedRealtime() - start : 0;
  }

  @Override
  public void onUploadPending(PublishTask task) {
    ThreadPools.ioExecutor.submit(() -> reportSuccess(task));
  }

  private static void reportSuccess(PublishTask task) {
    UploadTask uploadTask = task.upload;
    // Written in the pending report, so timeCost in the later reports is measured from here.
    uploadStartTimes.put(uploadTask.taskId, SystemClock.elapsedRealtime());

    File uploadedFile = new File(uploadTask.callback.mFilePath);
    // File.length() returns 0 when the file is missing, so both lengths then report 0.
    long fileLength = uploadedFile.length();
    // 事件包
    UploadStatEvent lastUploadStat = new UploadStatEvent();
    lastUploadStat.retryCount = uploadTask.attempts + uploadTask.errorCode;
    lastUploadStat.encodeConfigId = uploadTask.callback.mEncodeConfigId;
    lastUploadStat.fileLength = fileLength;
    // A 10,000,000-byte file at progress 0.25 gives 2,500,000. The cast drops any fraction.
    lastUploadStat.completedLength = (long) (fileLength * uploadTask.progress);
    lastUploadStat.fileType = PublishLogUtils.getUploadTypeCode(uploadTask);
    lastUploadStat.pipelineStatistic = StringUtils3.toStringOrEmpty(task.upload.token);
    lastUploadStat.pipelineStatus = (int) task.upload.sentBytes;
    // When closeReason is null, the field keeps its default.
    if (task.upload.closeReason != null) {
      lastUploadStat.pipelineCloseReason = task.upload.closeReason.value();
    }
    lastUploadStat.userWaitingTime = System.currentTimeMillis() - task.createdTime;
    long waitingTime = 0;
    // Adds cover time (end minus start) to the upload span taken from the timestamps UploadQueue
    // keeps in uploadedBytes and fileSize. For example, cover 1000→3000 plus upload 5000→12000
    // gives 2000 + 7000 = 9000.
    if (task.cover != null) {
      waitingTime += task.cover.endTime - task.cover.startTime;
    }
    waitingTime += task.upload.uploadedBytes - task.upload.fileSize;
    lastUploadStat.transcodeAndPublishVideoDuration = waitingTime;
    lastUploadStat.pipelineFailedThenFallback = task.upload.finished;
    lastUploadStat.postId = UploadFileKeys.getPostId(uploadTask);


    // 结果包
    ResultPackage resultStat = new ResultPackage();
    // Every report in this class sets result 3; the reports differ by their status.
    resultStat.result = 3;

    StatPackage statPackage = new StatPackage();
    statPackage.uploadStatEvent = lastUploadStat;

    LogReporter.newImpressionLogBuilder()
      .status(1)
      .type(1)
      .title(task.title)
      .statPackage(statPackage)
      .resultPackage(resultStat)
      .details(PublishLogUtils.buildDefaultLogJson(task))
      .log();

    // 上报 kanas
    String logParams = LogParams.newBuilder()
      .put("userRetryCount", uploadTask.attempts + uploadTask.errorCode)
      .put("encodeConfigId", uploadTask.callback.mEncodeConfigId)
      .put("fileLength", fileLength)
      .put("completedLength", (long) (fileLength * uploadTask.progress))
      .put("fileType", PublishLogUtils.getUploadTypeName(uploadTask))
      .put("pipelineStatistic", task.upload.token)
      .put("pipelineStatus", task.upload.sentBytes)
      .put("pipelineCloseReason", task.upload.closeReason)
      .put("userWaitingTime", lastUploadStat.userWaitingTime)
      .put("transcodeAndPublishVideoDuration", waitingTime)
      .put("pipelineFailedThenFallback", task.upload.finished)
      .put("postId", UploadFileKeys.getPostId(uploadTask))
      .build()
      .toString();

    KanasEvent event = KanasEvent.builder()
      .status(1)
      .type("VIDEO_UPLOAD")
      .title(task.title)
      .details(logParams)
      .build();

    Kanas.get().addEvent(event);
  }

  @Override
  public void onTaskCompleted(PublishTask task) {
    ThreadPools.ioExecutor.submit(() -> reportHostResolved(task));
  }

  private static void reportHostResolved(PublishTask task) {
    UploadTask uploadTask = task.upload;
    // Reads task.response, which UploadQueue stores from the raw response before mapping it. From
    // it come the host of the final request URL and the address getHostAddress2 resolves.
    HttpUrl finalRequest = uploadTask.response.raw().request().url();
    String hostName = finalRequest.host();
    String ip = UrlUtils.getHostAddress2(finalRequest.url().toString());

    File uploadedFile = new File(uploadTask.callback.mFilePath);
    long fileLength = uploadedFile.length();

    // 事件包
    UploadStatEvent lastUploadStat = new UploadStatEvent();
    lastUploadStat.retryCount = uploadTask.attempts + uploadTask.errorCode;
    lastUploadStat.encodeConfigId = uploadTask.callback.mEncodeConfigId;
    lastUploadStat.fileLength = fileLength;
    lastUploadStat.host = hostName;
    lastUploadStat.ip = ip;
    lastUploadStat.fileType = PublishLogUtils.getUploadTypeCode(uploadTask);
    lastUploadStat.pipelineStatistic = StringUtils3.toStringOrEmpty(task.upload.token);
    lastUploadStat.pipelineStatus = (int) task.upload.sentBytes;
    if (task.upload.closeReason != null) {
      lastUploadStat.pipelineCloseReason = task.upload.closeReason.value();
    }
    lastUploadStat.userWaitingTime = System.currentTimeMillis() - task.createdTime;
    long transcodeAndPublishVideoDuration = 0;
    if (task.cover != null) {
      transcodeAndPublishVideoDuration += task.cover.endTime - task.cover.startTime;
    }
    transcodeAndPublishVideoDuration += task.upload.uploadedBytes - task.upload.fileSize;
    lastUploadStat.transcodeAndPublishVideoDuration = transcodeAndPublishVideoDuration;
    lastUploadStat.pipelineFailedThenFallback = task.upload.finished;
    lastUploadStat.postId = UploadFileKeys.getPostId(uploadTask);

    ResultPackage resultStat = new ResultPackage();
    resultStat.result = 3;
    // timeCost is 0 when reportSuccess has not yet stored a start time for this upload id.
    long timeCost = timeCostSince(uploadTask.taskId);
    resultStat.timeCost = timeCost;

    ContentPackage image = new ContentPackage();
    PhotoPackage content = new PhotoPackage();
    content.type = 1;
    String identity = "";
    // identity is empty unless the mapped upload response exists, and empty also when its photo id
    // is null.
    if (uploadTask.uploadResponse != null) {
      identity = StringUtils3.toStringOrEmpty(uploadTask.uploadResponse.mPhotoId);
    }
    content.identity = identity;
    image.photoPackage = content;

    StatPackage statPackage = new StatPackage();
    statPackage.uploadStatEvent = lastUploadStat;


    LogReporter.newImpressionLogBuilder()
      .status(7)
      .type(1)
      .title(task.title)
      .statPackage(statPackage)
      .resultPackage(resultStat)
      .contentPackage(image)
      .details(PublishLogUtils.buildDefaultLogJson(task))
      .log();

    // 上报 kanas
    String logParams = PublishLogUtils.buildDefaultLogParams(task).copy()
      .put("userRetryCount", uploadTask.attempts + uploadTask.errorCode)
      .put("encodeConfigId", uploadTask.callback.mEncodeConfigId)
      .put("fileLength", fileLength)
      .put("host", hostName)
      .put("ip", ip)
      .put("fileType", PublishLogUtils.getUploadTypeName(uploadTask))
      .put("pipelineStatistic", task.upload.token)
      .put("pipelineStatus", task.upload.sentBytes)
      .put("pipelineCloseReason", task.upload.closeReason)
      .put("userWaitingTime", lastUploadStat.userWaitingTime)
      .put("transcodeAndPublishVideoDuration", transcodeAndPublishVideoDuration)
      .put("pipelineFailedThenFallback", task.upload.finished)
      .put("postId", UploadFileKeys.getPostId(uploadTask))
      .put("timeCost", timeCost)
      .put("identity", identity)
      .build()
      .toString();

    KanasEvent event = KanasEvent.builder()
      .status(7)
      .type("VIDEO_UPLOAD")
      .title(task.title)
      .details(logParams)
      .build();

    Kanas.get().addEvent(event);

    // After reporting, the source file at mFilePath is deleted. Any exception is printed and
    // swallowed, so the report has already been sent either way.
    File temp = new File(uploadTask.callback.mFilePath);
    if (temp.exists()) {
      try {
        FileUtils2.deleteFile(temp);
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
  }

  @Override
  public void onUploadFailed(PublishTask task) {
    ThreadPools.ioExecutor.submit(() -> reportFailure(task));
  }

  private static void reportFailure(PublishTask task) {
    Throwable throwable = task.error;
    UploadTask uploadTask = task.upload;
    String path = ErrorHelper.getEncodedRequestUrl(throwable);
    String logPath = ErrorHelper.getRequestUrl(throwable);
    // Android's getStackTraceString returns "" for some throwables, such as a chain containing
    // UnknownHostException. In that case the cause's message, or "", is used instead.
    String log = Log.getStackTraceString(throwable);
    if (TextUtils.isEmpty(log)) {
      log = throwable.getCause() != null ? throwable.getCause().getMessage() : "";
    }
    // The default detail is "<class name>:<trace>". It is replaced below for RetrofitException,
    // which uses its cause's message. For KwaiException it is prefixed with the error code, as in
    // "209 <class name>:<trace>".
    String detail = throwable.getClass().getName() + ":" + log;
    File temp = new File(uploadTask.callback.mFilePath);
    long fileLength = temp.length();
    float completedLength = fileLength * uploadTask.progress;

    if (throwable instanceof RetrofitException) {
      detail = throwable.getCause().getMessage();
    } else if (throwable instanceof KwaiException) {
      detail = ((KwaiException) throwable).getErrorCode() + " " + detail;
    }

    // 事件包
    UploadStatEvent lastUploadStat = new UploadStatEvent();
    lastUploadStat.retryCount = uploadTask.attempts + uploadTask.errorCode;
    lastUploadStat.completedLength = (long) completedLength;
    lastUploadStat.encodeConfigId = uploadTask.callback.mEncodeConfigId;
    lastUploadStat.fileLength = fileLength;
    // host gets the plain request URL, and ip further down gets the encoded URL.
    lastUploadStat.host = logPath;
    lastUploadStat.fileType = PublishLogUtils.getUploadTypeCode(uploadTask);
    lastUploadStat.pipelineStatistic = StringUtils3.toStringOrEmpty(task.upload.token);
    lastUploadStat.pipelineStatus = (int) task.upload.sentBytes;
    if (task.upload.closeReason != null) {
      lastUploadStat.pipelineCloseReason = task.upload.closeReason.value();
    }
    lastUploadStat.userWaitingTime = System.currentTimeMillis() - task.createdTime;
    long transcodeAndPublishVideoDuration = 0;
    if (task.cover != null) {
      transcodeAndPublishVideoDuration += task.cover.endTime - task.cover.startTime;
    }
    transcodeAndPublishVideoDuration += task.upload.uploadedBytes - task.upload.fileSize;
    lastUploadStat.transcodeAndPublishVideoDuration = transcodeAndPublishVideoDuration;
    lastUploadStat.pipelineFailedThenFallback = task.upload.finished;
    lastUploadStat.ip = path;
    lastUploadStat.postId = UploadFileKeys.getPostId(uploadTask);

    // 结果包
    ResultPackage resultStat = new ResultPackage();
    resultStat.result = 3;
    long timeCost = timeCostSince(uploadTask.taskId);
    resultStat.timeCost = timeCost;
    resultStat.message = StringUtils3.toStringOrEmpty(detail);
    // Non-KwaiException failures report error code 0.
    int errorCode = 0;
    if (throwable instanceof KwaiException) {
      errorCode = ((KwaiException) throwable).getErrorCode();
    }
    resultStat.errorCode = errorCode;

    StatPackage statPackage = new StatPackage();
    statPackage.uploadStatEvent = lastUploadStat;


    LogReporter.newImpressionLogBuilder()
      .status(8)
      .type(1)
      .title(task.title)
      .statPackage(statPackage)
      .resultPackage(resultStat)
      .details(PublishLogUtils.buildDefaultLogJson(task))
      .log();

    // 上报 kanas
    String logParams = PublishLogUtils.buildDefaultLogParams(task).copy()
      .put("userRetryCount", uploadTask.attempts + uploadTask.errorCode)
      .put("completedLength", completedLength)
      .put("encodeConfigId", uploadTask.callback.mEncodeConfigId)
      .put("fileLength", fileLength)
      .put("host", logPath)
      .put("fileType", PublishLogUtils.getUploadTypeName(uploadTask))
      .put("pipelineStatistic", task.upload.token)
      .put("pipelineStatus", task.upload.sentBytes)
      .put("pipelineCloseReason", task.upload.closeReason)
      .put("userWaitingTime", lastUploadStat.userWaitingTime)
      .put("transcodeAndPublishVideoDuration", transcodeAndPublishVideoDuration)
      .put("pipelineFailedThenFallback", task.upload.finished)
      .put("postId", UploadFileKeys.getPostId(uploadTask))
      .put("timeCost", timeCost)
      .put("message", detail)
      .put("code", errorCode)
      .build()
      .toString();

    KanasEvent event = KanasEvent.builder()
      .status(8)
      .type("VIDEO_UPLOAD")
      .title(task.title)
      .details(logParams)
      .build();

    Kanas.get().addEvent(event);
  }

  @Override
  public void onTaskDeleted(PublishTask task) {
    ThreadPools.ioExecutor.submit(() -> reportCancelled(task));
  }

  /**
   * Reports a deleted task with status 9. Unlike the completion report, it records no host and
   * deletes no file.
   */
  private static void reportCancelled(PublishTask task) {
    UploadTask uploadTask = task.upload;
    File temp = new File(uploadTask.callback.mFilePath);
    long fileLength = temp.length();
    float completedLength = fileLength * uploadTask.progress;

    // 事件包
    UploadStatEvent lastUploadStat = new UploadStatEvent();
    lastUploadStat.retryCount = uploadTask.attempts + uploadTask.errorCode;
    lastUploadStat.encodeConfigId = uploadTask.callback.mEncodeConfigId;
    lastUploadStat.fileLength = fileLength;
    lastUploadStat.completedLength = (long) completedLength;
    lastUploadStat.fileType = PublishLogUtils.getUploadTypeCode(uploadTask);
    // uploadTask is task.upload, so these read the same fields the other reports reach through
    // task.upload.
    lastUploadStat.pipelineStatistic = StringUtils3.toStringOrEmpty(uploadTask.token);
    lastUploadStat.pipelineStatus = (int) uploadTask.sentBytes;
    if (uploadTask.closeReason != null) {
      lastUploadStat.pipelineCloseReason = uploadTask.closeReason.value();
    }
    lastUploadStat.userWaitingTime = System.currentTimeMillis() - task.createdTime;
    long waitingTime = 0;
    if (task.cover != null) {
      waitingTime += task.cover.endTime - task.cover.startTime;
    }
    waitingTime += task.upload.uploadedBytes - task.upload.fileSize;
    lastUploadStat.transcodeAndPublishVideoDuration = waitingTime;
    lastUploadStat.pipelineFailedThenFallback = uploadTask.finished;
    lastUploadStat.postId = UploadFileKeys.getPostId(uploadTask);


    // 结果包
    ResultPackage resultStat = new ResultPackage();
    resultStat.result = 3;
    long timeCost = timeCostSince(uploadTask.taskId);
    resultStat.timeCost = timeCost;

    StatPackage statPackage = new StatPackage();
    statPackage.uploadStatEvent = lastUploadStat;


    LogReporter.newImpressionLogBuilder()
      .status(9)
      .type(1)
      .title(task.title)
      .statPackage(statPackage)
      .resultPackage(resultStat)
      .details(PublishLogUtils.buildDefaultLogJson(task))
      .log();

    // 上报事件包
    String logParams = PublishLogUtils.buildDefaultLogParams(task).copy()
      .put("userRetryCount", uploadTask.attempts + uploadTask.errorCode)
      .put("encodeConfigId", uploadTask.callback.mEncodeConfigId)
      .put("fileLength", fileLength)
      .put("completedLength", (long) completedLength)
      .put("fileType", PublishLogUtils.getUploadTypeName(uploadTask))
      .put("pipelineStatistic", uploadTask.token)
      .put("pipelineStatus", uploadTask.sentBytes)
      .put("pipelineCloseReason", uploadTask.closeReason)
      .put("userWaitingTime", lastUploadStat.userWaitingTime)
      .put("transcodeAndPublishVideoDuration", waitingTime)
      .put("pipelineFailedThenFallback", uploadTask.finished)
      .put("postId", UploadFileKeys.getPostId(uploadTask))
      .put("timeCost", timeCost)
      .build()
      .toString();

    KanasEvent event = KanasEvent.builder()
      .status(9)
      .type("VIDEO_UPLOAD")
      .title(task.title)
      .details(logParams)
      .build();

    Kanas.get().addEvent(event);
  }
}
