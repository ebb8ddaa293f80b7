/*
 * Reports the encode stage of a publish task to two logging channels, LogReporter impressions and
 * Kanas events, at start, stop, failure and completion. Each listener callback only submits a
 * report to the shared IO executor, so the caller never waits on logging. The start report stores
 * the elapsed-realtime clock for the task id, and the stop, failure and completion reports
 * subtract that stored value to get timeCost. A start for the same id must therefore have been
 * recorded first. The four reports use action 308 with status 1, 9, 8 or 7 in turn, and send the
 * same status on a MAKE_VIDEO Kanas event.
 */
package com.dalrario.kwik.publish.encode;

import android.os.SystemClock;

import com.dalrario.kwik.log.builder.event.LogReporter;
import com.dalrario.kwik.publish.PublishLogUtils;
import com.dalrario.kwik.publish.PublishManager;
import com.dalrario.kwik.publish.PublishTask;
import com.dalrario.util.StringUtils3;
import com.dalrario.util.ThreadPools;
import com.kwai.kanas.Kanas;
import com.kwai.kanas.event.KanasEvent;
import com.kuaishou.client.log.stat.packages.nano.ClientStat.ClientStat2;
import com.kuaishou.client.log.stat.packages.nano.ClientStat.VideoStat;
import com.kuaishou.client.log.event.packages.nano.ClientEvent.ResultPackage;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class EncodeTaskListener implements PublishManager.PublishTaskListener {
    /**
     * Maps a task id to the elapsed-realtime milliseconds at encode start; it is written and read
     * on IO executor threads, so it is a concurrent map.
     */
    private final Map<Long, Long> startTimes = new ConcurrentHashMap<>();

    @Override
    public void onEncodePending(PublishTask task) {
        ThreadPools.ioExecutor.submit(() -> reportStart(task));
    }

    private void reportStart(PublishTask task) {
        // elapsedRealtime is monotonic, so a wall-clock change during encoding cannot skew
        // timeCost.
        startTimes.put(task.id, SystemClock.elapsedRealtime());

        ClientStat2 clientStat2 = new ClientStat2();
        VideoStat stat = new VideoStat();
        stat.filePath = task.cover.source.outputPath;
        // 1 when H.265 encoding is on, otherwise 2; the Kanas params name the same choice HEVC or
        // H264.
        stat.codec = PublishConfigs.getEncodeConfig().mUse265Encode
                ? 1
                : 2;
        clientStat2.videoStat = stat;

        // The start report carries no ResultPackage; the later reports add one holding timeCost.
        LogReporter.newImpressionLogBuilder()
                .setStatus(1)
                .setAction(308)
                .setTitle(task.title)
                .setContentPackage(clientStat2)
                .setDetail(PublishLogUtils.buildLogJson(task, true))
                .log();

        // Adds the encode fields to a copy of the common task params and serializes the result for
        // the Kanas event.
        String params = PublishLogUtils.buildLogParams(task, true)
                .copy()
                .put("filePath", task.cover.source.outputPath)
                .put("codec", PublishConfigs.getEncodeConfig().mUse265Encode ? "HEVC" : "H264")
                .build().toString();

        KanasEvent event = KanasEvent.builder()
                .status(1)
                .action("MAKE_VIDEO")
                .name(task.title)
                .params(params)
                .build();

        Kanas.get().addEvent(event);
    }

    @Override
    public void onTaskStopped(PublishTask task) {
        ThreadPools.ioExecutor.submit(() -> reportFinish(task));
    }

    private void reportFinish(PublishTask task) {
        ClientStat2 clientStat2 = new ClientStat2();
        VideoStat stat = new VideoStat();
        stat.filePath = task.cover.source.outputPath;
        stat.codec = PublishConfigs.getEncodeConfig().mUse265Encode
                ? 1
                : 2;
        clientStat2.videoStat = stat;

        ResultPackage timing = new ResultPackage();
        // Example: a start stored at 10000 ms and a stop at 12500 ms give a timeCost of 2500. If
        // no start time exists for this id, get returns null and unboxing throws inside the
        // executor task.
        long timeCost = SystemClock.elapsedRealtime() - startTimes.get(task.id);
        timing.timeCost = timeCost;
        LogReporter.newImpressionLogBuilder()
                .setStatus(9)
                .setAction(308)
                .setTitle(task.title)
                .setResultPackage(timing)
                .setContentPackage(clientStat2)
                .setDetail(PublishLogUtils.buildLogJson(task, true))
                .log();

        String params = PublishLogUtils.buildLogParams(task, true)
                .copy()
                .put("filePath", task.cover.source.outputPath)
                .put("codec", PublishConfigs.getEncodeConfig().mUse265Encode ? "HEVC" : "H264")
                .put("timeCost", timeCost)
                .build().toString();

        KanasEvent event = KanasEvent.builder()
                .status(9)
                .action("MAKE_VIDEO")
                .name(task.title)
                .params(params)
                .build();

        Kanas.get().addEvent(event);
    }

    @Override
    public void onEncodeFailed(PublishTask task) {
        ThreadPools.ioExecutor.submit(() -> reportError(task));
    }

    private void reportError(PublishTask task) {
        ClientStat2 clientStat2 = new ClientStat2();
        VideoStat stat = new VideoStat();
        stat.filePath = task.cover.source.outputPath;
        stat.codec = PublishConfigs.getEncodeConfig().mUse265Encode
                ? 1
                : 2;
        clientStat2.videoStat = stat;

        ResultPackage timing = new ResultPackage();
        // With no error, the package message stays unset and the Kanas params below are given
        // null.
        if (task.error != null) {
            timing.message = StringUtils3.toStringOrEmpty(task.error.getMessage());
        }
        long timeCost = SystemClock.elapsedRealtime() - startTimes.get(task.id);
        timing.timeCost = timeCost;
        LogReporter.newImpressionLogBuilder()
                .setStatus(8)
                .setAction(308)
                .setTitle(task.title)
                .setResultPackage(timing)
                .setContentPackage(clientStat2)
                .setDetail(PublishLogUtils.buildLogJson(task, true))
                .log();

        String params = PublishLogUtils.buildLogParams(task, true)
                .copy()
                .put("filePath", task.cover.source.outputPath)
                .put("codec", PublishConfigs.getEncodeConfig().mUse265Encode ? "HEVC" : "H264")
                .put("message", task.error == null ? null : task.error.getMessage())
                .put("timeCost", timeCost)
                .build().toString();

        KanasEvent event = KanasEvent.builder()
                .status(8)
                .action("MAKE_VIDEO")
                .name(task.title)
                .params(params)
                .build();

        Kanas.get().addEvent(event);
    }

    @Override
    public void onEncodeCompleted(PublishTask task) {
        ThreadPools.ioExecutor.submit(() -> reportProbe(task));
    }

    /**
     * Returns a Boolean so the lambda is submitted as a Callable, and its Future yields TRUE once
     * the report is done.
     */
    private Boolean reportProbe(PublishTask task) {
        ClientStat2 clientStat2 = new ClientStat2();
        // Unlike the other reports, the stat is built from the finished task by PublishLogUtils.
        // Its path, bitrate, duration, size and dimensions then feed the Kanas params.
        clientStat2.videoStat = PublishLogUtils.buildVideoStat(task);

        ResultPackage timing = new ResultPackage();
        long timeCost = SystemClock.elapsedRealtime() - startTimes.get(task.id);
        timing.timeCost = timeCost;
        LogReporter.newImpressionLogBuilder()
                .setStatus(7)
                .setAction(308)
                .setTitle(task.title)
                .setResultPackage(timing)
                .setContentPackage(clientStat2)
                .setDetail(PublishLogUtils.buildLogJson(task, true))
                .log();

        String params = PublishLogUtils.buildLogParams(task, true)
                .copy()
                .put("filePath", clientStat2.videoStat.filePath)
                .put("codec", PublishConfigs.getEncodeConfig().mUse265Encode ? "HEVC" : "H264")
                .put("bitrate", clientStat2.videoStat.bitrate)
                .put("duration", clientStat2.videoStat.duration)
                .put("fileSize", clientStat2.videoStat.fileSize)
                .put("videoWidth", clientStat2.videoStat.width)
                .put("videoHeight", clientStat2.videoStat.height)
                .put("timeCost", timeCost)
                .build().toString();

        KanasEvent event = KanasEvent.builder()
                .status(7)
                .action("MAKE_VIDEO")
                .name(task.title)
                .params(params)
                .build();

        Kanas.get().addEvent(event);

        return Boolean.TRUE;
    }
}
