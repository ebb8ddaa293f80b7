/*
 * Reports trim-screen statistics to two loggers: LogReporter impression logs and Kanas events.
 * trackPreviewFps waits 1.5 seconds, then reads the preview player's project and frame-rate stats
 * and logs them with the given time cost. submitTrim compares the source project with the clip
 * result and logs the trim outcome, once as protobuf stats and once as a Gson-serialized
 * TrimResult. Both build and send their logs on the io scheduler and pass errors to ErrorReporter,
 * so callers do not wait. computeFrameRate supplies the probed frame rate when the player has no
 * fps stats.
 */
package com.dalrario.kwik.edit.clip.trim2;

import android.annotation.SuppressLint;
import android.util.Pair;

import com.google.gson.annotations.SerializedName;
import com.dalrario.kwik.app.activity.log.ErrorReporter;
import com.dalrario.kwik.edit.clip.export.ClipExportState;
import com.dalrario.kwik.log.LogManager;
import com.dalrario.kwik.log.LogParams;
import com.dalrario.kwik.log.builder.event.LogReporter;
import com.dalrario.kwik.retrofit.GsonHolder;
import com.dalrario.util.CollectionUtils;
import com.dalrario.util.DoubleTimeUnit;
import com.dalrario.retrofit.utils.KwaiSchedulers;
import com.kuaishou.client.log.event.packages.nano.ClientEvent.ClientPageMessage;
import com.kuaishou.client.log.event.packages.nano.ClientEvent.ResultPackage;
import com.kuaishou.client.log.stat.packages.nano.ClientStat.ClientStat2;
import com.kuaishou.client.log.stat.packages.nano.ClientStat.ClientTrimInfo;
import com.kuaishou.client.log.stat.packages.nano.ClientStat.ClientVideoInfo;
import com.kuaishou.client.log.stat.packages.nano.ClientStat.ClientVideoStats;
import com.kwai.kanas.Kanas;
import com.kwai.kanas.event.KanasEvent;
import com.kwai.video.editorsdk2.EditorSdk2Utils;
import com.kwai.video.editorsdk2.PreviewPlayer;
import com.kwai.video.editorsdk2.model.nano.EditorSdk2.PerfEntry;
import com.kwai.video.editorsdk2.model.nano.EditorSdk2.ProbedStream;
import com.kwai.video.editorsdk2.model.nano.EditorSdk2.Rational;
import com.kwai.video.editorsdk2.model.nano.EditorSdk2.TrackAsset;
import com.kwai.video.editorsdk2.model.nano.EditorSdk2.VideoEditorProject;

import io.reactivex.internal.functions.Functions;
import io.reactivex.Observable;

import java.util.concurrent.TimeUnit;

public final class VideoTrimHelper {
    /**
     * The delay gives the player time to gather fps samples before they are read; the time cost is
     * fixed at call time.
     */
    @SuppressLint("CheckResult")
    public static void trackPreviewFps(PreviewPlayer player, long timeCost) {
        Observable.fromCallable(() -> VideoTrimHelper.createFpsPair(timeCost))
                .delay(1500, TimeUnit.MILLISECONDS)
                .doOnNext(pair -> VideoTrimHelper.fillFpsStats(player, pair))
                .subscribeOn(KwaiSchedulers.ioScheduler)
                .subscribe(pair -> reportPreviewStats(pair), ErrorReporter::report);
    }

    /**
     * Logs the same CLICK_NEXT action to both loggers.
     */
    public static void logClickNext() {
        LogReporter.newClickLogBuilder().setAction("CLICK_NEXT").send();
        Kanas.get().logAction("CLICK_NEXT");
    }

    /**
     * Pairs an empty stat with a result holding the time cost; fillFpsStats fills the stat side
     * later.
     */
    private static Pair<ClientStat2, ResultPackage> createFpsPair(long timeCost) {
        ClientStat2 clientStat = new ClientStat2();
        ResultPackage trimResult = new ResultPackage();
        trimResult.timeCost = timeCost;
        return new Pair<>(clientStat, trimResult);
    }

    private static void fillFpsStats(PreviewPlayer player, Pair<ClientStat2, ResultPackage> pair) {
        VideoEditorProject project = player.mProject;
        // Without a project nothing is filled, and the stat is left without video stats.
        if (project == null) {
            return;
        }

        ClientVideoInfo videoInfo = new ClientVideoInfo();
        PerfEntry entry = player.getFpsStats();
        // Seconds from the editor SDK converted to milliseconds, e.g. 8.2 becomes 8200.
        videoInfo.duration = (long) DoubleTimeUnit.SECONDS.toMillis(EditorSdk2Utils.getComputedDuration(project));
        videoInfo.width = EditorSdk2Utils.getComputedWidth(project);
        videoInfo.height = EditorSdk2Utils.getComputedHeight(project);
        // When the player has no fps entry, the average falls back to the probed frame rate and
        // max and min to 0.
        videoInfo.avgFps = (float) (entry != null ? entry.average : computeFrameRate(project));
        videoInfo.maxFps = (float) (entry != null ? entry.maxValue : 0);
        videoInfo.minFps = (float) (entry != null ? entry.minValue : 0);

        ClientVideoStats videoStats = new ClientVideoStats();
        videoStats.info = videoInfo;

        pair.first.videoStats = videoStats;
    }

    /**
     * Sends the stat and result as impression event 415, then repeats the same numbers as
     * key-value params of a VIDEO_TRIM_SHOW Kanas event.
     */
    private static void reportPreviewStats(Pair<ClientStat2, ResultPackage> pair) {
        LogReporter.newImpressionLogBuilder()
                .setEventId(415)
                .setEventType(7)
                .setClientStat(pair.first)
                .setTrimResult(pair.second)
                .send();

        ClientVideoInfo videoInfo = pair.first.videoStats.info;
        String params = LogParams.newBuilder()
                .put("timeCost", pair.second.timeCost)
                .put("duration", videoInfo.duration)
                .put("width", videoInfo.width)
                .put("height", videoInfo.height)
                .put("avgFps", videoInfo.avgFps)
                .put("maxFps", videoInfo.maxFps)
                .put("minFps", videoInfo.minFps)
                .build().toString();

        Kanas.get().logEvent(KanasEvent.newBuilder().name("VIDEO_TRIM_SHOW").params(params).build());
    }

    /**
     * Returns 0.0 for a null project, -1 when the first track has no usable video stream or frame
     * rate, else num/den, e.g. 30000/1001 gives about 29.97.
     */
    static double computeFrameRate(VideoEditorProject project) {
        if (project == null) {
            return 0.0;
        }
        TrackAsset track = project != null && !CollectionUtils.isEmpty(project.trackAssets) ? project.trackAssets[0] : null;
        ProbedStream[] streams = track != null && track.probedAssetFile != null ? track.probedAssetFile.streams : null;
        int vIndex = track != null && track.probedAssetFile != null ? track.probedAssetFile.videoStreamIndex : -1;
        ProbedStream vStream = null;
        // The index comes from probe data, so it is range-checked before use.
        if (streams != null && vIndex >= 0 && vIndex < streams.length) {
            vStream = streams[vIndex];
        }
        Rational fr = vStream != null ? vStream.avgFrameRate : null;
        // A zero or negative numerator or denominator counts as unknown, which also rules out
        // dividing by zero.
        return fr == null || fr.den <= 0 || fr.num <= 0 ? -1 : (double) fr.num / (double) fr.den;
    }

    /**
     * Hands the report to the io scheduler so the caller returns at once; trimType is also logged
     * as the event type.
     */
    @SuppressLint("CheckResult")
    public static void submitTrim(int trimType, ClipExportState state, int videoWidth, int videoHeight, long timeCost, String message) {
        Observable.fromCallable(() -> reportTrimResult(state, videoWidth, videoHeight, trimType, timeCost, message))
                .subscribeOn(KwaiSchedulers.ioScheduler)
                .subscribe(Functions.emptyConsumer(), ErrorReporter::report);
    }

    /**
     * Builds the protobuf stat, sends it as impression event 438 with the current page, then logs
     * the same figures as a VIDEO_TRIM_RESULT Kanas event.
     */
    private static Boolean reportTrimResult(ClipExportState state, int videoWidth, int videoHeight, int trimType, long timeCost, String message) {
        VideoEditorProject project = state.project;
        int width = EditorSdk2Utils.getComputedWidth(project);
        int height = EditorSdk2Utils.getComputedHeight(project);
        // Source duration in milliseconds, truncated to int.
        int mSourceDuration = (int) DoubleTimeUnit.SECONDS.toMillis(EditorSdk2Utils.getComputedDuration(project));

        ClientStat2 clientStat = new ClientStat2();

        ClientTrimInfo trimInfo = new ClientTrimInfo();
        // Counts as trimmed whenever the result duration differs from the source, e.g. a 12500
        // source with a 12500 result is untrimmed, while a 10000 result is trimmed.
        trimInfo.isTrimmed = mSourceDuration != state.result.getDuration();
        trimInfo.isFromCache = false;

        ClientVideoInfo origin = new ClientVideoInfo();
        origin.width = width;
        origin.height = height;
        origin.duration = mSourceDuration;
        trimInfo.origin = origin;

        ClientVideoInfo trimmed = new ClientVideoInfo();
        // A width or height of 0 means not given, so the source size is used instead.
        trimmed.width = videoWidth == 0 ? width : videoWidth;
        trimmed.height = videoHeight == 0 ? height : videoHeight;
        trimmed.duration = state.result.getDuration();
        trimInfo.trimmed = trimmed;

        clientStat.trimInfo = trimInfo;

        ResultPackage trimResult = new ResultPackage();
        // Type 7 is logged as success code 0, any other type as -1.
        if (trimType == 7) {
            trimResult.code = 0;
        } else {
            trimResult.code = -1;
        }
        trimResult.timeCost = timeCost;
        trimResult.message = message;
        trimResult.type = 3;

        // A separate ClientPageMessage is built from the current page info, with string fields
        // copied by concatenation and nulls kept; if there is no current page, null is sent.
        ClientPageMessage pageMessage0 = LogManager.getInstance().getCurrentPageInfo();
        ClientPageMessage pageMessage = null;
        if (pageMessage0 != null) {
            pageMessage = new ClientPageMessage();
            pageMessage.params = pageMessage0.params == null ? null : "" + pageMessage0.params;
            pageMessage.name = pageMessage0.name == null ? null : "" + pageMessage0.name;
            pageMessage.page = pageMessage0.page;
            pageMessage.category = pageMessage0.category;
            pageMessage.details = pageMessage0.details == null ? null : "" + pageMessage0.details;
        }

        LogReporter.newImpressionLogBuilder()
                .setEventType(trimType).setEventId(438)
                .setClientStat(clientStat).setTrimResult(trimResult)
                .setPageMessage(pageMessage)
                .send();

        // Mirrors the logged stat in a Gson-mapped object so the Kanas event carries the same
        // values as JSON.
        TrimResult ex = new TrimResult();
        ex.mCode = trimResult.code;
        ex.mMessage = trimResult.message;
        ex.mTimeCost = trimResult.timeCost;
        ex.mIsTrimmed = trimInfo.isTrimmed;
        ex.mOriginVideoInfo = new VideoInfo();
        ex.mOriginVideoInfo.mWidth = origin.width;
        ex.mOriginVideoInfo.mHeight = origin.height;
        ex.mOriginVideoInfo.mDuration = origin.duration;
        ex.mTrimmedVideoInfo = new VideoInfo();
        ex.mTrimmedVideoInfo.mWidth = trimmed.width;
        ex.mTrimmedVideoInfo.mHeight = trimmed.height;
        ex.mTrimmedVideoInfo.mDuration = trimmed.duration;

        String params = GsonHolder.GSON.toJson(ex);
        Kanas.get().logEvent(KanasEvent.newBuilder().name("VIDEO_TRIM_RESULT").params(params).build());
        // Always true: RxJava 2 fromCallable treats a null return as an error.
        return true;
    }


    /**
     * Gson model for the VIDEO_TRIM_RESULT params; the SerializedName values set the JSON keys.
     */
    private final static class TrimResult {
        @SerializedName("is_clipped")
        public boolean mIsTrimmed;
        @SerializedName("origin")
        public VideoInfo mOriginVideoInfo;
        @SerializedName("trimmed")
        public VideoInfo mTrimmedVideoInfo;
        @SerializedName("code")
        public int mCode;
        @SerializedName("message")
        public String mMessage;
        @SerializedName("time_cost")
        public long mTimeCost;
    }

    /**
     * Size and millisecond duration of the source or trimmed video, as written into TrimResult.
     */
    private final static class VideoInfo {
        @SerializedName("width")
        public int mWidth;
        @SerializedName("height")
        public int mHeight;
        @SerializedName("duration")
        public long mDuration;
    }
}
