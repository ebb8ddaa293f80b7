/*
 * Fills one VideoStatEvent through chained setters and three IntervalTrackers, then logs it as a
 * StatPackage. The firstFrameCost field works as a gate: until markPlayStart sets it above zero,
 * onPause and onResume run the load timer and the stall and background calls do nothing. After it
 * is set, onStallStart counts a stall and starts pauseTimer, and onBackgroundEnd starts
 * stallTimer. start must run before report, since it stamps the times and stops every timer, and
 * setPlayStartMs must run before markPlayStart, since it is the base of the first-frame cost.
 */
package com.dalrario.kwik.player.feed.stat;

import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.annotations.SerializedName;
import com.kuaishou.client.log.event.packages.nano.ClientEvent.ClientPageMessage;
import com.kuaishou.client.log.stat.packages.nano.ClientStat.StatPackage;
import com.kuaishou.client.log.stat.packages.nano.ClientStat.VideoStatEvent;
import com.dalrario.httpdns.IpEntry;
import com.dalrario.kwik.feed.follow.FeedUtils;
import com.dalrario.kwik.log.IntervalTracker;
import com.dalrario.kwik.log.LogManager;
import com.dalrario.kwik.retrofit.GsonHolder;
import com.dalrario.util.StringUtils3;

public class VideoStatLogger {
    /**
     * One record for each logger; buildStat writes into this same object.
     */
    private VideoStatEvent statRecord = new VideoStatEvent();

    private IntervalTracker loadTimer = new IntervalTracker();
    private IntervalTracker pauseTimer = new IntervalTracker();
    private IntervalTracker stallTimer = new IntervalTracker();
    /**
     * -1 until markPlayStart stores the first-frame time, and buildStat uses it to tell whether a
     * first frame was seen.
     */
    private long pauseStartMs = -1;
    /**
     * Kept out of the record; it is the base that markPlayStart subtracts from.
     */
    private long playStartMs;
    private long elapsedStartMs;

    public void report() {
        // Records with a fake photo id are never logged.
        if (FeedUtils.isFakeId(statRecord.photoId)) {
            return;
        }
        StatPackage event = new StatPackage();
        event.videoStatEvent = buildStat();
        LogManager.getInstance().logEvent(event);
    }

    private VideoStatEvent buildStat() {
        VideoStatEvent stat = statRecord;
        stat.loadDuration = loadTimer.totalDuration();
        stat.pauseDuration = pauseTimer.totalDuration();
        stat.stallDuration = stallTimer.totalDuration();
        if (pauseStartMs != -1) {
            // 首帧到上报之间的时长，扣除 pauseTimer 与 stallTimer 的累计时间
            IntervalTracker used = new IntervalTracker();
            used.merge(pauseTimer).merge(stallTimer);
            // Played time runs from the first frame to start(), minus the merged paused and
            // stalled time: a first frame at 10,000 ms, start at 25,000 and 3,000 ms merged gives
            // 12,000.
            stat.playedDuration = elapsedStartMs - pauseStartMs - used.totalDuration();
        } else {
            // With no first frame, the cost is marked as -1 and the played duration is not set.
            stat.firstFrameCost = -1;
        }
        return stat;
    }

    public VideoStatLogger setSessionId(String photoId) {
        statRecord.photoId = photoId;
        return this;
    }

    public VideoStatLogger setTaskId(long id) {
        statRecord.taskId = id;
        return this;
    }

    public VideoStatLogger setPlayMode(int mode) {
        statRecord.playMode = mode;
        return this;
    }

    public VideoStatLogger setQosLevel(int level) {
        statRecord.qosLevel = level;
        return this;
    }

    public VideoStatLogger setSeqNum(int num) {
        statRecord.seqNum = num;
        return this;
    }

    public VideoStatLogger setHitCache(boolean hitCache) {
        statRecord.hitCache = hitCache;
        // A cache hit sets switchCount to 0, but a later setSwitchCount call overwrites it.
        if (hitCache) {
            // 缓存命中, 设置为0
            statRecord.switchCount = 0;
        }
        return this;
    }

    public VideoStatLogger setEnterBundle(ClientPageMessage bundle) {
        statRecord.enterPage = bundle;
        return this;
    }

    public VideoStatLogger setExitBundle(ClientPageMessage bundle) {
        statRecord.referrerPage = bundle;
        return this;
    }

    public VideoStatLogger setUiPosition(int uiPosition) {
        statRecord.uiPosition = uiPosition;
        return this;
    }

    public VideoStatLogger setLatency(int latency) {
        statRecord.latency = latency;
        return this;
    }

    public VideoStatLogger setDurationMs(long durationMs) {
        statRecord.duration = durationMs;
        return this;
    }

    public VideoStatLogger setRate(float fps) {
        statRecord.fps = fps;
        return this;
    }

    public VideoStatLogger applyHttpDnsInfo(IpEntry entry) {
        // Empty or null fields of the entry leave the earlier values in place.
        if (entry != null) {
            if (!TextUtils.isEmpty(entry.mIp)) {
                statRecord.ip = entry.mIp;
            }
            if (!TextUtils.isEmpty(entry.mHost)) {
                statRecord.host = entry.mHost;
            }
            if (!TextUtils.isEmpty(entry.mResolver)) {
                statRecord.resolver = entry.mResolver;
            }
        }
        return this;
    }

    public VideoStatLogger setPlayUrl(String playUrl) {
        statRecord.url = StringUtils3.toStringOrEmpty(playUrl);
        return this;
    }

    public VideoStatLogger setSwitchCount(int switchCount) {
        statRecord.switchCount = switchCount;
        return this;
    }

    public VideoStatLogger setSessionUrl(String sessionUrl) {
        statRecord.sessionUrl = StringUtils3.toStringOrEmpty(sessionUrl);
        return this;
    }

    public VideoStatLogger setStatus(int status) {
        statRecord.status = status;
        return this;
    }

    public VideoStatLogger addQosStat(String stat) {
        statRecord.qos = StringUtils3.toStringOrEmpty(stat);
        Log.d("VideoStatLogger", "add stat qos:" + stat);
        return this;
    }

    public VideoStatLogger setPreloadStat(PreloadStat stat) {
        // Stored as JSON using the SerializedName keys of PreloadStat and PreloadResult.
        statRecord.preloadJson = GsonHolder.GSON.toJson(stat);
        return this;
    }

    public VideoStatLogger countRebuffer() {
        statRecord.rebufferCount++;
        return this;
    }

    public VideoStatLogger setBeginTime(long startMs) {
        statRecord.beginTime = startMs;
        return this;
    }

    public VideoStatLogger setPlayStartMs(long playStartMs) {
        this.playStartMs = playStartMs;
        return this;
    }

    public VideoStatLogger start() {
        statRecord.clientTime = System.currentTimeMillis();
        // The elapsed-clock stamp is the end point for the played duration in buildStat; stopping
        // the timers closes any window still open.
        elapsedStartMs = SystemClock.elapsedRealtime();
        loadTimer.stop();
        pauseTimer.stop();
        stallTimer.stop();
        return this;
    }

    public VideoStatLogger onPause() {
        // After the first frame, a pause counts as a stall; before it, a pause adds to load time.
        if (statRecord.firstFrameCost > 0) {
            onStallStart();
        } else {
            loadTimer.start();
        }
        return this;
    }

    public VideoStatLogger onResume() {
        if (statRecord.firstFrameCost > 0) {
            onStallEnd();
        } else {
            loadTimer.stop();
        }
        return this;
    }

    public VideoStatLogger onStallStart() {
        // Stalls before the first frame are neither counted nor timed.
        if (statRecord.firstFrameCost <= 0) {
            return this;
        }
        statRecord.stallCount++;
        pauseTimer.start();
        return this;
    }

    public VideoStatLogger onStallEnd() {
        pauseTimer.stop();
        return this;
    }

    public VideoStatLogger onBackgroundEnd() {
        if (statRecord.firstFrameCost <= 0) {
            return this;
        }
        stallTimer.start();
        return this;
    }

    public VideoStatLogger onSeekStart() {
        stallTimer.stop();
        return this;
    }

    public VideoStatLogger markPlayStart() {
        // Once firstFrameCost is positive, later calls change nothing: with a play start of 1,000
        // ms and a first frame at 1,450, the cost is 450.
        if (statRecord.firstFrameCost > 0) {
            return this;
        }
        pauseStartMs = SystemClock.elapsedRealtime();
        statRecord.firstFrameCost = pauseStartMs - playStartMs;
        return this;
    }

    public static class PreloadStat {
        @SerializedName("preloadResult")
        public PreloadResult mPreloadResult;
    }

    public static class PreloadResult {

        @SerializedName("preloadmode")
        public int mPreloadmode;

        @SerializedName("preloadUrl")
        public String mPreloadUrl;

        @SerializedName("fillPreload")
        public boolean mFillPreload;
    }
}
