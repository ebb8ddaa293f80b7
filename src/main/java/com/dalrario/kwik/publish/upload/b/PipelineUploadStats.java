/*
 * Records the stages of the pipeline upload: the gateway request that returns a token and server
 * list, that request's failure, the final status of the pipeline transfer, and the publishing of
 * the uploaded file. Every method writes the same outcome twice. One copy is a LogReporter
 * impression record with nested task-detail and result packages. The other is a Kanas event whose
 * value is a LogParams key/value string, and both copies carry the same session id, status and
 * time cost. All four methods use uploadMode 1, with status 7 for success and 8 for failure. No
 * state is kept between calls.
 */
package com.dalrario.kwik.publish.upload.b;

import android.util.Log;

import com.ks.ksuploader.KSUploaderCloseReason;
import com.dalrario.kwik.log.LogParams;
import com.dalrario.kwik.log.builder.event.LogReporter;
import com.dalrario.kwik.publish.PublishLogUtils;
import com.dalrario.kwik.publish.upload.UploadTask;
import com.dalrario.kwik.publish.upload.model.GatewayResponse;
import com.dalrario.kwik.retrofit.GsonHolder;
import com.dalrario.retrofit.model.KwaiException;
import com.dalrario.util.CollectionUtils;
import com.dalrario.util.StringUtils3;
import com.dalrario.util.ThrowableUtils;
import com.kuaishou.client.log.event.packages.nano.ClientEvent.ResultPackage;
import com.kuaishou.client.log.content.packages.nano.ClientContent.GatewayPackage;
import com.kuaishou.client.log.content.packages.nano.ClientContent.TaskDetailPackage;
import com.kuaishou.client.log.content.packages.nano.ClientContent.UploadInfoPackage;
import com.kwai.kanas.Kanas;
import com.kwai.kanas.event.KanasEvent;

import okhttp3.Request;

public final class PipelineUploadStats {
  /**
   * Logs a successful gateway request, action 614 with status 7: it records the request host, the
   * returned token and a copy of each returned server.
   */
  public static void logRequestStart(Request gatewayRequest, GatewayResponse response, long timeCost, String sessionId, boolean isVideo) {
    String host = gatewayRequest.url().host();
    TaskDetailPackage logWrapper = new TaskDetailPackage();
    GatewayPackage gatewayPackage = new GatewayPackage();
    gatewayPackage.host=host;
    gatewayPackage.token = response.mToken;
    // The servers field is set only when the response lists at least one server, according to
    // CollectionUtils. Each GatewayServer is copied field by field into a ServerInfo at the same
    // index, so the array has exactly the list's size.
    if(!CollectionUtils.isEmpty(response.mServers))
    {
      GatewayPackage.ServerInfo[] array = new GatewayPackage.ServerInfo[response.mServers.size()];
      for(int i=0,size=response.mServers.size();i<size;++i)
      {
        GatewayResponse.GatewayServer server = response.mServers.get(i);
        GatewayPackage.ServerInfo serverInfo = new GatewayPackage.ServerInfo();
        serverInfo.host = server.mHost;
        serverInfo.port = server.mPort;
        serverInfo.protocol = server.mProtocol;
        array[i] = serverInfo;
      }
      gatewayPackage.servers = array;
    }
    logWrapper.gatewayPackage = gatewayPackage;

    UploadInfoPackage uploadInfoPackage = new UploadInfoPackage();
    // fileType is 3 for video and 4 otherwise, and the Kanas values below reuse it through
    // uploadInfoPackage.fileType so the two sinks cannot disagree.
    uploadInfoPackage.fileType = isVideo ? 3: 4;
    uploadInfoPackage.uploadMode = 1;
    logWrapper.uploadInfoPackage =uploadInfoPackage;

    ResultPackage taskStat = new ResultPackage();
    taskStat.timeCost = timeCost;

    LogReporter.newImpressionLogBuilder()
        .setSessionId(sessionId)
        .setStatus(7)
        .setAction(614)
        .setTaskDetailPackage(logWrapper)
        .setResultPackage(taskStat)
        .log();

    // In the Kanas value the token is logged under "file_key", and the raw server list is
    // serialized to JSON with the shared Gson instance rather than copied field by field.
    String eventValue = LogParams.newBuilder().put("host", host).put("file_key", response.mToken)
        .put("fileType", uploadInfoPackage.fileType)
        .put("server_info", GsonHolder.JsonDataParser.toJson(response.mServers))
        .put("uploadMode", 1)
        .put("timeCost", timeCost).build().toString();

    KanasEvent event = KanasEvent.builder()
        .setStatus(7)
        .setKey("REQUEST_PIPELINE_UPLOAD_KEY")
        .setSessionId(sessionId)
        .setValue(eventValue)
        .build();
    // The Kanas event is added after the LogReporter record is sent, and nothing here links the
    // two beyond the shared session id and status.
    Kanas.get().addEvent(event);
  }

  /**
   * Logs a failed gateway request with the same action 614 and status 8; no token or servers are
   * available, so only the host is recorded.
   */
  public static void logRequestFailure(Request gatewayRequest, Throwable error, long timeCost, String sessionId, boolean isVideo) {
    String host = gatewayRequest.url().host();
    TaskDetailPackage logWrapper = new TaskDetailPackage();
    GatewayPackage gatewayPackage = new GatewayPackage();
    gatewayPackage.host = host;
    logWrapper.gatewayPackage = gatewayPackage;

    UploadInfoPackage uploadInfoPackage = new UploadInfoPackage();
    uploadInfoPackage.uploadMode = 1;
    uploadInfoPackage.fileType = isVideo? 3: 4;
    logWrapper.uploadInfoPackage = uploadInfoPackage;

    ResultPackage taskStat = new ResultPackage();
    taskStat.timeCost = timeCost;
    // If a root cause is found and it is a KwaiException, its code and message (empty when null)
    // are recorded. Any other cause leaves the code unset and logs the full stack trace of the
    // error as passed in. Without a root cause, neither field is touched.
    Throwable rootCause = ThrowableUtils.getRootCause(error);
    if (rootCause != null) {
      if (rootCause instanceof KwaiException) {
        KwaiException e = (KwaiException) rootCause;
        taskStat.code = e.mErrorCode;
        taskStat.message = StringUtils3.toStringOrEmpty(e.mErrorMessage);
      } else {
        taskStat.message = Log.getStackTraceString(error);
      }
    }

    LogReporter.newImpressionLogBuilder()
        .setSessionId(sessionId)
        .setStatus(8)
        .setAction(614)
        .setTaskDetailPackage(logWrapper)
        .setResultPackage(taskStat)
        .log();

    // The message set above is reused here, so both sinks carry the same failure text.
    String eventValue = LogParams.newBuilder().put("host", host)
        .put("uploadMode", 1)
        .put("fileType", uploadInfoPackage.fileType).put("timeCost", timeCost)
        .put("message", taskStat.message).build().toString();

    KanasEvent event = KanasEvent.builder()
        .setStatus(8)
        .setKey("REQUEST_PIPELINE_UPLOAD_KEY")
        .setSessionId(sessionId)
        .setValue(eventValue)
        .build();
    Kanas.get().addEvent(event);
  }

  /**
   * Reports how the pipeline transfer ended, action 615: the original file length and duration,
   * bytes sent, close reason and the task's token. The status depends on the close reason.
   */
  public static void logPipelineStatus(UploadTask task, boolean isVideo) {
    long uploadFileLength = task.callback.mVideoContext.mOriginLength;
    long durationMs = task.callback.mVideoContext.mOriginDuration;
    TaskDetailPackage logWrapper = new TaskDetailPackage();

    UploadInfoPackage uploadInfoPackage = new UploadInfoPackage();
    uploadInfoPackage.fileType = isVideo? 3: 4;
    uploadInfoPackage.fileLength = uploadFileLength;
    uploadInfoPackage.duration = durationMs;
    // The token goes into pipelineStatistic as a string, empty when null; the Kanas value below
    // uses task.token as it is.
    uploadInfoPackage.pipelineStatistic = StringUtils3.toStringOrEmpty(task.token);
    uploadInfoPackage.sentBytes = (int)task.sentBytes;
    // When closeReason is null, the package's close reason, the result message and the code all
    // stay unset, and reasonDesc stays empty.
    if (task.closeReason != null) {
      uploadInfoPackage.closeReason = task.closeReason.value();
    }
    uploadInfoPackage.uploadMode = 1;
    uploadInfoPackage.encodeConfigId = task.callback.mEncodeConfigId;
    logWrapper.uploadInfoPackage = uploadInfoPackage;

    long timeCost = System.currentTimeMillis() - task.fileSize;
    ResultPackage taskStat = new ResultPackage();
    taskStat.timeCost = timeCost;
    // Only the UploadSucceeded close reason counts as success, so any other reason, or a null one,
    // is logged with status 8.
    boolean success = task.closeReason == KSUploaderCloseReason.KSUploaderCloseReason_UploadSucceeded;
    String reasonDesc = "";
    if (task.closeReason != null) {
      reasonDesc = task.closeReason.toString();
      taskStat.message = reasonDesc;
      taskStat.code = task.closeReason.value();
    }

    LogReporter.newImpressionLogBuilder()
        .setStatus(success ? 7 : 8)
        .setSessionId(task.path)
        .setAction(615)
        .setTaskDetailPackage(logWrapper)
        .setResultPackage(taskStat)
        .log();

    // The Kanas value holds more than the impression record: it adds the task's httpStatus, the
    // session id and the close reason text. That text appears under both "pipelineCloseReason" and
    // "message".
    String eventValue = LogParams.newBuilder().put("fileType", uploadInfoPackage.fileType)
        .put("fileLength", uploadFileLength).put("videoDuration", durationMs)
        .put("pipelineStatistic", task.token).put("pipelineStatus", task.httpStatus)
        .put("pipelineCloseReason", reasonDesc).put("sessionId", task.path)
        .put("uploadMode", 1)
        .put("encodeConfigId", task.callback.mEncodeConfigId).put("timeCost", timeCost)
        .put("message", reasonDesc).put("code", taskStat.code).build().toString();

    KanasEvent event = KanasEvent.builder()
        .setStatus(success ? 7 : 8)
        .setKey("UPLOAD_PIPELINE_PAYLOAD")
        .setSessionId(task.path)
        .setValue(eventValue)
        .build();
    Kanas.get().addEvent(event);
  }

  /**
   * Logs the publish step for an uploaded file key, action 616. The caller supplies timeCost and
   * the success flag, and PublishLogUtils picks the fileType code from the task.
   */
  public static void logPublishFile(UploadTask publishTask, String fileKey, long timeCost, boolean success, Throwable throwable) {
    TaskDetailPackage logWrapper = new TaskDetailPackage();
    UploadInfoPackage uploadInfoPackage = new UploadInfoPackage();
    uploadInfoPackage.fileKey = fileKey;
    uploadInfoPackage.uploadMode = 1;
    uploadInfoPackage.fileType = PublishLogUtils.getUploadTypeCode(publishTask);
    logWrapper.uploadInfoPackage = uploadInfoPackage;

    ResultPackage taskStat = new ResultPackage();
    taskStat.timeCost = timeCost;
    // This uses the same root-cause handling as logRequestFailure: a KwaiException supplies code
    // and message, any other cause supplies the stack trace of the throwable passed in, and no
    // cause leaves both unset.
    Throwable rootCause = ThrowableUtils.getRootCause(throwable);
    if (rootCause != null) {
      if (rootCause instanceof KwaiException) {
        KwaiException e = (KwaiException) rootCause;
        taskStat.code = e.mErrorCode;
        taskStat.message = StringUtils3.toStringOrEmpty(e.mErrorMessage);
      } else {
        taskStat.message = Log.getStackTraceString(throwable);
      }
    }

    // The status follows the caller's success flag and not the throwable, so a success call with a
    // throwable still logs 7 and records the error details.
    LogReporter.newImpressionLogBuilder()
        .setStatus(success ? 7 : 8)
        .setSessionId(publishTask.path)
        .setAction(616)
        .setTaskDetailPackage(logWrapper)
        .setResultPackage(taskStat)
        .log();

    String eventValue = LogParams.newBuilder().put("host", fileKey)
        .put("uploadMode", 1)
        .put("fileType", uploadInfoPackage.fileType).put("timeCost", timeCost)
        .put("success", success).put("message", taskStat.message)
        .put("code", taskStat.code).build().toString();

    KanasEvent event = KanasEvent.builder()
        .setStatus(success ? 7 : 8)
        .setKey("PUBLISH_PIPELINE_FILE")
        .setSessionId(publishTask.path)
        .setValue(eventValue)
        .build();
    Kanas.get().addEvent(event);
  }
}
