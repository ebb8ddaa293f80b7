/*
 * Reports the start, success, failure and result details of a video export to two logging
 * channels. Each public report method queues its private log method on the IO executor. Each log
 * method fills a VideoPackage with the output path and codec and sends it through LogReporter with
 * type 308 and a status code. It then sends a MAKE_VIDEO Kanas event with the same status and
 * session id. The shared startTime, set by the start log, is what the later logs subtract to get
 * timeCost.
 */
package com.dalrario.kwik.moveedit.export;

import android.os.SystemClock;

import com.dalrario.kwik.log.LogParams;
import com.dalrario.kwik.log.builder.event.LogReporter;
import com.dalrario.kwik.publish.PublishLogUtils;
import com.dalrario.kwik.publish.encode.PublishConfigs;
import com.dalrario.kwik.retrofit.GsonHolder;
import com.dalrario.util.DoubleTimeUnit;
import com.dalrario.util.ThreadPools;
import com.kuaishou.client.log.content.packages.nano.ClientContent.ContentPackage;
import com.kuaishou.client.log.content.packages.nano.ClientContent.VideoPackage;
import com.kuaishou.client.log.event.packages.nano.ClientEvent.ResultPackage;
import com.kwai.kanas.Kanas;
import com.kwai.kanas.event.KanasEvent;
import com.kwai.video.editorsdk2.EditorSdk2Utils;
import com.kwai.video.editorsdk2.model.nano.EditorSdk2;

import java.io.File;

/**
 * 导出日志
 */

public final class ExportLogger {
  /**
   * Written by logStart and read by the other log tasks; if no start has run yet it is still 0, so
   * timeCost equals the time since boot.
   */
  private static long startTime;

  /**
   * Common fields shared by both channels; each log method builds it again for the Kanas params
   * and adds the file path and codec there.
   */
  private static LogParams baseLog(EditorSdk2.VideoEditorProject proj) {
    return LogParams.newBuilder()
        .put("source", "move")
        .put("media_type", "image")
        .put("assetInfos", PublishLogUtils.buildAssetsJson(proj))
        .build();
  }

  public static void reportStart(String project, String pipeline, EditorSdk2.VideoEditorProject proj) {
    // Logging runs off the caller's thread: the call returns before anything is sent, and the task
    // reads project, pipeline and proj later.
    ThreadPools.ioExecutor.submit(() -> logStart(project, pipeline, proj));
  }

  private static void logStart(String project, String pipeline, EditorSdk2.VideoEditorProject proj) {
    // Recorded when this task runs rather than when reportStart is called.
    startTime = SystemClock.elapsedRealtime();
    ContentPackage ks = new ContentPackage();
    VideoPackage cdn = new VideoPackage();
    cdn.filePath = project;
    // 1: HEVC, 2: H264
    cdn.codecType = PublishConfigs.getEncodeConfig().mUse265Encode ? 1 : 2;
    ks.videoPackage = cdn;
    LogReporter.builder()
        .setStatus(1)
        .setType(308)
        .setSessionId(pipeline)
        .setContentPackage(ks)
        .setParams(baseLog(proj).toString())
        .log();
    // The codec goes to Kanas as a name, while the VideoPackage carries the numeric code.
    String extra = baseLog(proj).copy().put("filePath", project)
        .put("codec", PublishConfigs.getEncodeConfig().mUse265Encode ? "HEVC" : "H264")
        .build().toString();
    KanasEvent event = KanasEvent.builder().action("MAKE_VIDEO").status(1).sessionId(pipeline).params(extra).build();
    Kanas.get().logEvent(event);
  }

  public static void reportSuccess(String project, String pipeline, EditorSdk2.VideoEditorProject proj) {
    ThreadPools.ioExecutor.submit(() -> logSuccess(project, pipeline, proj));
  }

  private static void logSuccess(String project, String pipeline, EditorSdk2.VideoEditorProject proj) {
    ContentPackage ks = new ContentPackage();
    VideoPackage cdn = new VideoPackage();
    cdn.filePath = project;
    cdn.codecType = PublishConfigs.getEncodeConfig().mUse265Encode ? 1 : 2;
    ks.videoPackage = cdn;
    // Time since the latest logStart run; a second export started in between resets it for both.
    long elapsed = SystemClock.elapsedRealtime() - startTime;
    ResultPackage resultInfo = new ResultPackage();
    resultInfo.timeCost = elapsed;
    LogReporter.builder()
        .setStatus(9)
        .setType(308)
        .setSessionId(pipeline)
        .setResultPackage(resultInfo)
        .setContentPackage(ks)
        .setParams(baseLog(proj).toString())
        .log();
    String extra = baseLog(proj).copy().put("filePath", project)
        .put("codec", PublishConfigs.getEncodeConfig().mUse265Encode ? "HEVC" : "H264")
        .put("timeCost", elapsed)
        .build().toString();
    KanasEvent event = KanasEvent.builder().action("MAKE_VIDEO").status(9).sessionId(pipeline).params(extra).build();
    Kanas.get().logEvent(event);
  }

  public static void reportFailure(String project, String pipeline, EditorSdk2.VideoEditorProject proj, Throwable error) {
    ThreadPools.ioExecutor.submit(() -> logFailure(project, error, pipeline, proj));
  }

  private static void logFailure(String project, Throwable error, String pipeline, EditorSdk2.VideoEditorProject proj) {
    ContentPackage ks = new ContentPackage();
    VideoPackage cdn = new VideoPackage();
    cdn.filePath = project;
    cdn.codecType = PublishConfigs.getEncodeConfig().mUse265Encode ? 1 : 2;
    ks.videoPackage = cdn;
    long elapsed = SystemClock.elapsedRealtime() - startTime;
    ResultPackage resultInfo = new ResultPackage();
    // The Throwable's message goes into both the ResultPackage and the Kanas params.
    resultInfo.message = error.getMessage();
    resultInfo.timeCost = elapsed;
    LogReporter.builder()
        .setStatus(8)
        .setType(308)
        .setSessionId(pipeline)
        .setResultPackage(resultInfo)
        .setContentPackage(ks)
        .setParams(baseLog(proj).toString())
        .log();
    String extra = baseLog(proj).copy().put("filePath", project)
        .put("codec", PublishConfigs.getEncodeConfig().mUse265Encode ? "HEVC" : "H264")
        .put("timeCost", elapsed)
        .put("message", error.getMessage())
        .build().toString();
    KanasEvent event = KanasEvent.builder().action("MAKE_VIDEO").status(8).sessionId(pipeline).params(extra).build();
    Kanas.get().logEvent(event);
  }

  public static void reportInfo(String project, String pipeline, EditorSdk2.VideoEditorProject proj) {
    ThreadPools.ioExecutor.submit(() -> logInfo(project, proj, pipeline));
  }

  private static void logInfo(String project, EditorSdk2.VideoEditorProject proj, String pipeline) {
    // File length in bytes, kept as a float for the bitrate division.
    float size = new File(project).length();
    // The computed duration is treated as seconds and converted to whole milliseconds for the
    // VideoPackage.
    long duration = (long) DoubleTimeUnit.SECONDS.toMillis(EditorSdk2Utils.getComputedDuration(proj));
    // Bits divided by 1024, per second of computed duration: a 1,048,576-byte file lasting 8 s
    // gives 1,048,576 × 8 / 1024 / 8 = 1024.
    float bitrate = (float) (size * 8f / 1024f / EditorSdk2Utils.getComputedDuration(proj));
    ContentPackage ks = new ContentPackage();
    VideoPackage cdn = new VideoPackage();
    cdn.filePath = project;
    cdn.codecType = PublishConfigs.getEncodeConfig().mUse265Encode ? 1 : 2;
    cdn.bitrate = bitrate;
    cdn.duration = duration;
    cdn.fileSize = (long)size;
    cdn.width = EditorSdk2Utils.getComputedWidth(proj);
    cdn.height = EditorSdk2Utils.getComputedHeight(proj);
    ks.videoPackage = cdn;
    long elapsed = SystemClock.elapsedRealtime() - startTime;
    ResultPackage resultInfo = new ResultPackage();
    resultInfo.timeCost = elapsed;
    LogReporter.builder()
        .setStatus(7)
        .setType(308)
        .setSessionId(pipeline)
        .setResultPackage(resultInfo)
        .setContentPackage(ks)
        .setParams(baseLog(proj).toString())
        .log();
    // The Kanas params repeat every measured value from the VideoPackage, along with the elapsed
    // time.
    String extra = baseLog(proj).copy().put("filePath", project)
        .put("codec", PublishConfigs.getEncodeConfig().mUse265Encode ? "HEVC" : "H264")
        .put("bitrate", bitrate)
        .put("duration", duration)
        .put("fileSize", size)
        .put("videoWidth", cdn.width)
        .put("videoHeight", cdn.height)
        .put("timeCost", elapsed)
        .build().toString();
    KanasEvent event = KanasEvent.builder().action("MAKE_VIDEO").status(7).sessionId(pipeline).params(extra).build();
    Kanas.get().logEvent(event);
  }
}
