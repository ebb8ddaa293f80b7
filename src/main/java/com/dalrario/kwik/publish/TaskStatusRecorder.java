/*
 * Reports each publish task lifecycle event twice: once as an impression log through LogReporter
 * and once as a Kanas task event, with task.title as title and session id. onTaskAdded records the
 * start time, and the later callbacks derive timeCost from it, or -1 when no start was recorded.
 * Added, state-changed, removed and closed events use type and status 1, 7, 8 and 9, all on page
 * 48 with action 2. State changes are reported on the IO executor, while the other callbacks
 * report on the caller's thread.
 */
package com.dalrario.kwik.publish;

import android.os.SystemClock;

import com.dalrario.kwik.log.builder.event.LogReporter;
import com.dalrario.kwik.publish.encode.PublishConfigs;
import com.dalrario.util.StringUtils3;
import com.dalrario.util.ThreadPools;
import com.kuaishou.client.log.event.packages.nano.ClientEvent.ElementPackage;
import com.kuaishou.client.log.event.packages.nano.ClientEvent.ResultPackage;
import com.kuaishou.client.log.stat.packages.nano.ClientStat.ClientStat2;
import com.kuaishou.client.log.stat.packages.nano.ClientStat.StatPackage;
import com.kuaishou.client.log.stat.packages.nano.ClientStat.UploadStatEvent;
import com.kwai.kanas.Kanas;
import com.kwai.kanas.interfaces.Task;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

final class TaskStatusRecorder implements PublishManager.PublishTaskListener {
    /**
     * Start times in elapsedRealtime ms, keyed by task id. The map is concurrent because
     * reportPublishFinish reads it on the IO executor while onTaskAdded writes it on the
     * listener's thread.
     */
    private static final Map<Long, Long> startTimes = new ConcurrentHashMap<>();

    /**
     * Gives an empty string whenever the task, its upload or the server response is missing, so
     * logging can go ahead before a photo id exists.
     */
    private static String getPhotoId(PublishTask task) {
        if (task == null || task.upload == null || task.upload.uploadResponse == null) {
            return "";
        }
        return StringUtils3.toStringOrEmpty(task.upload.uploadResponse.mPhotoId);
    }

    @Override
    public void onTaskAdded(final PublishTask task) {
        // Every later event's timeCost depends on this entry; elapsedRealtime is used because it
        // is not affected by wall-clock changes.
        startTimes.put(task.id, SystemClock.elapsedRealtime());
        StatPackage eventPackage = new StatPackage();
        // Status 1 marks the start; all later events report status 2.
        int eventStatus = 1;

        UploadStatEvent taskStat = buildStatTask(task);
        eventPackage.uploadStatEvent = taskStat;

        ClientStat2 clientStat = new ClientStat2();
        ElementPackage elementPackage = new ElementPackage();
        elementPackage.type = 1;
        clientStat.elementPackage = elementPackage;
        ResultPackage timingInfo = new ResultPackage();
        timingInfo.result = 3;
        LogReporter.newImpressionLogBuilder()
                .setType(1)
                .setStatus(eventStatus)
                .setAction(2)
                .setPage(48)
                .setTitle(task.title)
                .setResultPackage(timingInfo)
                .statPackage(eventPackage)
                .setClientStat(clientStat)
                .setParams(PublishLogUtils.buildDefaultLogJson(task)).report();

        // Works on a copy of the default params. The upload fields sit in a group conditioned on
        // task.upload, because the task's upload may be null at this point.
        String logParams = PublishLogUtils.buildDefaultLogParams(task)
                .copy()
                .put("fileType", PublishLogUtils.getUploadTypeName(task.upload))
                .ifPresent(task.upload)
                .putIfConditionMet("userRetryCount", () -> task.upload.attempts + task.upload.errorCode)
                .putIfConditionMet("pipelineStatistic", () -> task.upload.token)
                .putIfConditionMet("pipelineStatus", () -> task.upload.sentBytes)
                .putIfConditionMet("pipelineCloseReason", () -> task.upload.closeReason)
                .getBuilder()
                .build()
                .toString();
        Task kanasEvent = Task.builder()
                .action("PUBLISH_PHOTO")
                .sessionId(task.title)
                .status(1)
                .params(logParams)
                .build();
        Kanas.get().addTaskEvent(kanasEvent);
    }

    /**
     * Builds the UploadStatEvent shared by the added, removed and closed reports. fileType is set
     * even without an upload, where it takes NORMAL's code 2, and the pipeline fields then keep
     * their defaults.
     */
    private UploadStatEvent buildStatTask(PublishTask task) {
        UploadStatEvent taskStat = new UploadStatEvent();
        taskStat.fileType = PublishLogUtils.getUploadTypeCode(task.upload);
        if (task.upload != null) {
            taskStat.retryCount = task.upload.attempts + task.upload.errorCode;
            taskStat.pipelineStatistic = StringUtils3.toStringOrEmpty(task.upload.token);
            taskStat.pipelineStatus = (int) task.upload.sentBytes;
            // closeReason is optional; its value() is read only when one is set.
            if (task.upload.closeReason != null) {
                taskStat.pipelineCloseReason = task.upload.closeReason.value();
            }
        }
        return taskStat;
    }

    @Override
    public void onStateChanged(PublishTask task) {
        // The finish report opens the output file through the editor SDK and reads file sizes, and
        // this runs on the IO executor rather than the notifying thread.
        ThreadPools.ioExecutor.submit(() -> reportPublishFinish(task));
    }

    private static void reportPublishFinish(PublishTask task) {
        StatPackage eventPackage = new StatPackage();
        int eventStatus = 2;

        UploadStatEvent taskStat = new UploadStatEvent();
        taskStat.retryCount = task.upload.attempts + task.upload.errorCode;
        // userWaitingTime is wall-clock ms since the task was created, unlike timeCost, which uses
        // elapsedRealtime from onTaskAdded.
        taskStat.userWaitingTime = System.currentTimeMillis() - task.createdTime;
        long totalDuration = 0;
        // The cover stage adds its endTime minus startTime; a task without a cover adds nothing
        // here.
        if (task.cover != null) {
            totalDuration += task.cover.endTime - task.cover.startTime;
        }
        if (task.upload != null) {
            taskStat.fileType = PublishLogUtils.getUploadTypeCode(task.upload);
            taskStat.pipelineStatistic = StringUtils3.toStringOrEmpty(task.upload.token);
            taskStat.pipelineStatus = (int) task.upload.sentBytes;
            if (task.upload.closeReason != null) {
                taskStat.pipelineCloseReason = task.upload.closeReason.value();
            }
            totalDuration += task.upload.uploadedBytes - task.upload.fileSize;
            taskStat.pipelineFailedThenFallback = task.upload.finished;
        }
        taskStat.transcodeAndPublishVideoDuration = totalDuration;
        eventPackage.uploadStatEvent = taskStat;

        ClientStat2 clientStat = new ClientStat2();
        ElementPackage elementPackage = new ElementPackage();
        elementPackage.type = 1;
        elementPackage.photoId = getPhotoId(task);
        clientStat.elementPackage = elementPackage;

        ResultPackage timingInfo = new ResultPackage();
        timingInfo.result = 3;
        // Falls back to -1 when onTaskAdded never recorded this id, so a missing start can be told
        // apart from zero elapsed time.
        long timeCost = startTimes.containsKey(task.id) ? SystemClock.elapsedRealtime() - startTimes.get(task.id) : -1;
        timingInfo.timeCost = timeCost;
        // The VideoStat comes from the encode output or the uploaded file, and its fields are
        // repeated in the Kanas params below.
        clientStat.videoStat = PublishLogUtils.buildVideoStat(task);
        LogReporter.newImpressionLogBuilder()
                .setType(7)
                .setStatus(eventStatus)
                .setAction(2)
                .setPage(48)
                .setTitle(task.title)
                .setResultPackage(timingInfo)
                .statPackage(eventPackage)
                .setClientStat(clientStat)
                .setParams(PublishLogUtils.buildDefaultLogJson(task))
                .report();

        // Unlike the other callbacks, this one puts its fields unconditionally and also adds the
        // VideoStat values and a codec name. HEVC or H264 matches buildVideoStat's codes 1 and 2.
        String logParams = PublishLogUtils.buildDefaultLogParams(task)
                .copy()
                .put("userRetryCount", task.upload.attempts + task.upload.errorCode)
                .put("userWaitingTime", taskStat.userWaitingTime)
                .put("fileType", PublishLogUtils.getUploadTypeName(task.upload))
                .put("pipelineStatistic", task.upload.token)
                .put("pipelineStatus", task.upload.sentBytes)
                .put("pipelineCloseReason", task.upload.closeReason)
                .put("pipelineFailedThenFallback", task.upload.finished)
                .put("transcodeAndPublishVideoDuration", totalDuration)
                .put("identity", getPhotoId(task))
                .put("timeCost", timeCost)
                .put("filePath", clientStat.videoStat.filePath)
                .put("codec", PublishConfigs.getEncodeConfig().mUse265Encode ? "HEVC" : "H264")
                .put("bitrate", clientStat.videoStat.bitrate)
                .put("duration", clientStat.videoStat.duration)
                .put("fileSize", clientStat.videoStat.fileSize)
                .put("videoWidth", clientStat.videoStat.width)
                .put("videoHeight", clientStat.videoStat.height)
                .build()
                .toString();
        Task kanasEvent = Task.builder()
                .status(7)
                .action("PUBLISH_PHOTO")
                .sessionId(task.title)
                .params(logParams)
                .build();
        Kanas.get().addTaskEvent(kanasEvent);
    }

    @Override
    public void onTaskRemoved(PublishTask task) {
        // Removal reports type and status 8 and sets no ClientStat. Its Kanas params add timeCost
        // after the upload group, so timeCost is present even when there is no upload.
        StatPackage eventPackage = new StatPackage();
        int eventStatus = 2;
        UploadStatEvent taskStat = buildStatTask(task);
        eventPackage.uploadStatEvent = taskStat;

        ResultPackage timingInfo = new ResultPackage();
        timingInfo.result = 3;
        long timeCost = startTimes.containsKey(task.id) ? SystemClock.elapsedRealtime() - startTimes.get(task.id) : -1;
        timingInfo.timeCost = timeCost;
        LogReporter.newImpressionLogBuilder()
                .setType(8)
                .setStatus(eventStatus)
                .setAction(2)
                .setPage(48)
                .setTitle(task.title)
                .setResultPackage(timingInfo)
                .statPackage(eventPackage)
                .setParams(PublishLogUtils.buildDefaultLogJson(task))
                .report();
        String logParams = PublishLogUtils.buildDefaultLogParams(task)
                .copy()
                .put("fileType", PublishLogUtils.getUploadTypeName(task.upload))
                .ifPresent(task.upload)
                .putIfConditionMet("userRetryCount", () -> task.upload.attempts + task.upload.errorCode)
                .putIfConditionMet("pipelineStatistic", () -> task.upload.token)
                .putIfConditionMet("pipelineStatus", () -> task.upload.sentBytes)
                .putIfConditionMet("pipelineCloseReason", () -> task.upload.closeReason)
                .putIfConditionMet("pipelineFailedThenFallback", () -> task.upload.finished)
                .getBuilder()
                .put("timeCost", timeCost)
                .build()
                .toString();
        Task kanasEvent = Task.builder()
                .status(8)
                .action("PUBLISH_PHOTO")
                .sessionId(task.title)
                .params(logParams)
                .build();
        Kanas.get().addTaskEvent(kanasEvent);
    }

    @Override
    public void onTaskClosed(PublishTask task) {
        // Closing mirrors onTaskRemoved field for field and differs only in using type and status
        // 9.
        StatPackage eventPackage = new StatPackage();
        int eventStatus = 2;
        UploadStatEvent taskStat = buildStatTask(task);
        eventPackage.uploadStatEvent = taskStat;

        ResultPackage timingInfo = new ResultPackage();
        timingInfo.result = 3;
        long timeCost = startTimes.containsKey(task.id) ? SystemClock.elapsedRealtime() - startTimes.get(task.id) : -1;
        timingInfo.timeCost = timeCost;
        LogReporter.newImpressionLogBuilder()
                .setType(9)
                .setStatus(eventStatus)
                .setAction(2)
                .setPage(48)
                .setTitle(task.title)
                .setResultPackage(timingInfo)
                .statPackage(eventPackage)
                .setParams(PublishLogUtils.buildDefaultLogJson(task))
                .report();
        String logParams = PublishLogUtils.buildDefaultLogParams(task)
                .copy()
                .put("fileType", PublishLogUtils.getUploadTypeName(task.upload))
                .ifPresent(task.upload)
                .putIfConditionMet("userRetryCount", () -> task.upload.attempts + task.upload.errorCode)
                .putIfConditionMet("pipelineStatistic", () -> task.upload.token)
                .putIfConditionMet("pipelineStatus", () -> task.upload.sentBytes)
                .putIfConditionMet("pipelineCloseReason", () -> task.upload.closeReason)
                .putIfConditionMet("pipelineFailedThenFallback", () -> task.upload.finished)
                .getBuilder()
                .put("timeCost", timeCost)
                .build()
                .toString();
        Task kanasEvent = Task.builder()
                .status(9)
                .action("PUBLISH_PHOTO")
                .sessionId(task.title)
                .params(logParams)
                .build();
        Kanas.get().addTaskEvent(kanasEvent);
    }
}
