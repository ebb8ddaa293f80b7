/*
 * Reports each stage of an MV video export on two channels: a LogReporter event with action 308
 * and a numeric status, and a Kanas task event with action MAKE_VIDEO that carries the same
 * status. Each public report method only submits a task to ThreadPools.ioExecutor, so the caller
 * returns at once and the logging runs on that pool. The start report saves a timestamp in a
 * static field, and the success, failure, cancel and video-info reports subtract it to get
 * timeCost, so one export is timed at a time and its start report has to come first. The statuses
 * used are 1 for start, 9 for success, 8 for failure, 10 for cancel and 7 for video info.
 */
package com.dalrario.kwik.mvedit.export;

import android.os.SystemClock;

import com.dalrario.kwik.log.LogParams;
import com.dalrario.kwik.log.builder.event.LogReporter;
import com.dalrario.kwik.publish.PublishLogUtils;
import com.dalrario.kwik.publish.encode.PublishConfigs;
import com.dalrario.kwik.retrofit.GsonHolder;
import com.dalrario.util.DoubleTimeUnit;
import com.dalrario.util.ThreadPools;
import com.kuaishou.client.log.content.packages.nano.ClientContent;
import com.kuaishou.client.log.event.packages.nano.ClientEvent;
import com.kwai.kanas.Kanas;
import com.kwai.kanas.event.KanasEvent;
import com.kwai.video.editorsdk2.EditorSdk2Utils;
import com.kwai.video.editorsdk2.model.nano.EditorSdk2;

import java.io.File;

public final class MVExportLogger {

    /**
     * Measured on the SystemClock.elapsedRealtime clock, so wall-clock changes do not affect it.
     * Before any start report it is 0, and timeCost then equals the time since boot.
     */
    private static long exportStartTime;

    /**
     * A new builder is made on each call: LogReporter params get this base alone, while Kanas
     * params copy it and add keys for each stage.
     */
    private static LogParams buildBaseEvent(EditorSdk2.VideoEditorProject project) {
        return LogParams.newBuilder()
                .put("source", "mv")
                .put("media_type", "video")
                .put("assetInfos", PublishLogUtils.buildAssetsJson(project))
                .build();
    }

    public static void reportEncodeStart(String filePath, String subModule, EditorSdk2.VideoEditorProject project) {
        // The project reference is captured and read later on the IO thread, so changes made to it
        // after this call can show up in the logged asset info.
        ThreadPools.ioExecutor.submit(() -> {
            sendEncodeStart(filePath, subModule, project);
        });
    }

    private static void sendEncodeStart(String filePath, String subModule, EditorSdk2.VideoEditorProject project) {
        // The timestamp is taken when the task runs on the IO thread, not when reportEncodeStart
        // was called.
        exportStartTime = SystemClock.elapsedRealtime();
        ClientContent.ContentPackage videoEncode = new ClientContent.ContentPackage();
        ClientContent.VideoPackage videoInfo = new ClientContent.VideoPackage();
        videoInfo.filePath = filePath;
        // codecType is 1 when the MV encode config uses H.265 and 2 otherwise; the Kanas params
        // name the same choice HEVC or H264.
        videoInfo.codecType = PublishConfigs.getMvEncodeConfig().mUse265Encode ? 1 : 2;
        videoEncode.videoPackage = videoInfo;

        LogReporter
                .newEvent()
                .setStatus(1)
                .setAction(308)
                .setSubModule(subModule)
                .setContentPackage(videoEncode)
                .setParams(buildBaseEvent(project).toString())
                .log();

        // The Kanas params add the file path and codec name to a copy of a newly built base.
        String data = buildBaseEvent(project)
                .copy()
                .put("filePath", filePath)
                .put("codec", PublishConfigs.getMvEncodeConfig().mUse265Encode ? "HEVC" : "H264")
                .build()
                .toString();
        KanasEvent kEvent = KanasEvent.builder()
                .setAction("MAKE_VIDEO")
                .setStatus(1)
                .setSubModule(subModule)
                .setParams(data)
                .build();

        Kanas.get().addTaskEvent(kEvent);
    }

    public static void reportEncodeSuccess(String filePath, String subModule, EditorSdk2.VideoEditorProject project) {
        ThreadPools.ioExecutor.submit(() -> {
            sendEncodeSuccess(filePath, subModule, project);
        });
    }

    private static void sendEncodeSuccess(String filePath, String subModule, EditorSdk2.VideoEditorProject project) {
        ClientContent.ContentPackage videoEncode = new ClientContent.ContentPackage();
        ClientContent.VideoPackage videoInfo = new ClientContent.VideoPackage();
        videoInfo.filePath = filePath;
        videoInfo.codecType = PublishConfigs.getMvEncodeConfig().mUse265Encode ? 1 : 2;
        videoEncode.videoPackage = videoInfo;

        // Time since the last start report: for example, a start at 10000 ms and a success at
        // 25500 ms elapsed time give a timeCost of 15500.
        long encodeTime = SystemClock.elapsedRealtime() - exportStartTime;
        ClientEvent.ResultPackage encodeMetrics = new ClientEvent.ResultPackage();
        encodeMetrics.timeCost = encodeTime;

        LogReporter
                .newEvent()
                .setStatus(9)
                .setAction(308)
                .setSubModule(subModule)
                .setResultPackage(encodeMetrics)
                .setContentPackage(videoEncode)
                .setParams(buildBaseEvent(project).toString())
                .log();

        String data = buildBaseEvent(project)
                .copy()
                .put("filePath", filePath)
                .put("codec", PublishConfigs.getMvEncodeConfig().mUse265Encode ? "HEVC" : "H264")
                .put("timeCost", encodeTime)
                .build()
                .toString();
        KanasEvent kEvent = KanasEvent.builder()
                .setAction("MAKE_VIDEO")
                .setStatus(9)
                .setSubModule(subModule)
                .setParams(data)
                .build();
        Kanas.get().addTaskEvent(kEvent);
    }

    public static void reportEncodeFailure(String filePath, String subModule, EditorSdk2.VideoEditorProject project, Throwable tr) {
        ThreadPools.ioExecutor.submit(() -> {
            sendEncodeFailure(filePath, tr, subModule, project);
        });
    }

    private static void sendEncodeFailure(String filePath, Throwable tr, String subModule, EditorSdk2.VideoEditorProject project) {
        ClientContent.ContentPackage videoEncode = new ClientContent.ContentPackage();
        ClientContent.VideoPackage videoInfo = new ClientContent.VideoPackage();
        videoInfo.filePath = filePath;
        videoInfo.codecType = PublishConfigs.getMvEncodeConfig().mUse265Encode ? 1 : 2;
        videoEncode.videoPackage = videoInfo;

        long encodeTime = SystemClock.elapsedRealtime() - exportStartTime;
        ClientEvent.ResultPackage encodeMetrics = new ClientEvent.ResultPackage();
        // Only the throwable's message goes into the result package and the Kanas params; its
        // stack trace is not sent.
        encodeMetrics.message = tr.getMessage();
        encodeMetrics.timeCost = encodeTime;

        LogReporter
                .newEvent()
                .setStatus(8)
                .setAction(308)
                .setSubModule(subModule)
                .setResultPackage(encodeMetrics)
                .setContentPackage(videoEncode)
                .setParams(buildBaseEvent(project).toString())
                .log();

        String data = buildBaseEvent(project)
                .copy()
                .put("filePath", filePath)
                .put("codec", PublishConfigs.getMvEncodeConfig().mUse265Encode ? "HEVC" : "H264")
                .put("timeCost", encodeTime)
                .put("message", tr.getMessage())
                .build()
                .toString();
        KanasEvent kEvent = KanasEvent.builder()
                .setAction("MAKE_VIDEO")
                .setStatus(8)
                .setSubModule(subModule)
                .setParams(data)
                .build();

        Kanas.get().addTaskEvent(kEvent);
    }

    /**
     * The user stopped the export; sent like a failure, with status 10 and no message.
     */
    public static void reportEncodeCancel(String filePath, String subModule, EditorSdk2.VideoEditorProject project) {
        ThreadPools.ioExecutor.submit(() -> {
            sendEncodeCancel(filePath, subModule, project);
        });
    }

    private static void sendEncodeCancel(String filePath, String subModule, EditorSdk2.VideoEditorProject project) {
        ClientContent.ContentPackage videoEncode = new ClientContent.ContentPackage();
        ClientContent.VideoPackage videoInfo = new ClientContent.VideoPackage();
        videoInfo.filePath = filePath;
        videoInfo.codecType = PublishConfigs.getMvEncodeConfig().mUse265Encode ? 1 : 2;
        videoEncode.videoPackage = videoInfo;

        long encodeTime = SystemClock.elapsedRealtime() - exportStartTime;
        ClientEvent.ResultPackage encodeMetrics = new ClientEvent.ResultPackage();
        encodeMetrics.timeCost = encodeTime;

        LogReporter
                .newEvent()
                .setStatus(10)
                .setAction(308)
                .setSubModule(subModule)
                .setResultPackage(encodeMetrics)
                .setContentPackage(videoEncode)
                .setParams(buildBaseEvent(project).toString())
                .log();

        // Unlike the other stages, the cancel params have no codec key.
        String data = buildBaseEvent(project)
                .copy()
                .put("filePath", filePath)
                .put("timeCost", encodeTime)
                .build()
                .toString();
        Kanas.get().addTaskEvent(KanasEvent.builder()
                .setAction("MAKE_VIDEO")
                .setStatus(10)
                .setSubModule(subModule)
                .setParams(data)
                .build());
    }

    /**
     * The exported file's length is read only when the task runs, so the file has to be complete
     * by then; File.length returns 0 for a missing file.
     */
    public static void reportVideoInfo(String filePath, String subModule, EditorSdk2.VideoEditorProject project) {
        ThreadPools.ioExecutor.submit(() -> {
            sendVideoInfo(filePath, project, subModule);
        });
    }

    private static void sendVideoInfo(String filePath, EditorSdk2.VideoEditorProject project, String subModule) {
        File file = new File(filePath);
        float fileSize = file.length();
        // getComputedDuration gives seconds as a double; it becomes whole milliseconds here and is
        // also the divisor below. For example, 2048000 bytes over 10 s gives 8*2048000/1024/10 =
        // 1600 kbit/s, while a zero duration gives an infinite or NaN float.
        long durationMs = (long) DoubleTimeUnit.SECONDS.toMillis(EditorSdk2Utils.getComputedDuration(project));
        // Bitrate in kbit/s.
        float bitrate = (float) (8 * fileSize / 1024f / EditorSdk2Utils.getComputedDuration(project));

        ClientContent.ContentPackage videoEncode = new ClientContent.ContentPackage();
        ClientContent.VideoPackage videoInfo = new ClientContent.VideoPackage();
        videoInfo.filePath = filePath;
        videoInfo.codecType = PublishConfigs.getMvEncodeConfig().mUse265Encode ? 1 : 2;
        videoInfo.bitrate = bitrate;
        videoInfo.duration = durationMs;
        videoInfo.fileSize = (long) fileSize;
        // Width and height come from the project's computed output size, not from reading the
        // file.
        videoInfo.width = EditorSdk2Utils.getComputedWidth(project);
        videoInfo.height = EditorSdk2Utils.getComputedHeight(project);
        videoEncode.videoPackage = videoInfo;

        // Measured from the last start report to the moment this task runs.
        long encodeTimeCost = SystemClock.elapsedRealtime() - exportStartTime;
        ClientEvent.ResultPackage encodeMetrics = new ClientEvent.ResultPackage();
        encodeMetrics.timeCost = encodeTimeCost;

        LogReporter
                .newEvent()
                .setStatus(7)
                .setAction(308)
                .setSubModule(subModule)
                .setResultPackage(encodeMetrics)
                .setContentPackage(videoEncode)
                .setParams(buildBaseEvent(project).toString())
                .log();

        // The fullest Kanas params of all the stages: file facts, encode size, codec and timeCost.
        String data = buildBaseEvent(project)
                .copy()
                .put("filePath", filePath)
                .put("codec", PublishConfigs.getMvEncodeConfig().mUse265Encode ? "HEVC" : "H264")
                .put("bitrate", bitrate)
                .put("duration", durationMs)
                .put("fileSize", fileSize)
                .put("videoWidth", videoInfo.width)
                .put("videoHeight", videoInfo.height)
                .put("timeCost", encodeTimeCost)
                .build()
                .toString();
        KanasEvent kEvent = KanasEvent.builder()
                .setAction("MAKE_VIDEO")
                .setStatus(7)
                .setSubModule(subModule)
                .setParams(data)
                .build();

        Kanas.get().addTaskEvent(kEvent);
    }

}
