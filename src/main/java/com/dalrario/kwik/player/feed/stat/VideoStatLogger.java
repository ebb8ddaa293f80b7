package com.dalrario.kwik.player.feed.stat;

import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.annotations.SerializedName;
import com.dalrario.httpdns.IpEntry;
import com.dalrario.kwik.feed.follow.FeedUtils;
import com.dalrario.kwik.log.IntervalTracker;
import com.dalrario.kwik.log.LogManager;
import com.dalrario.kwik.retrofit.GsonHolder;
import com.dalrario.util.StringUtils3;

/**
 * Holds one playback's stats. Timer calls before the first frame are ignored or go to loadTimer,
 * depending on K.
 */
public class VideoStatLogger {
    private com.kuaishou.a.a.d.a.a.a_2.bz statRecord = new com.kuaishou.a.a.d.a.a.a_2.bz();

    private IntervalTracker loadTimer = new IntervalTracker();
    private IntervalTracker pauseTimer = new IntervalTracker();
    private IntervalTracker stallTimer = new IntervalTracker();
    /**
     * Stays -1 until markPlayStart records the first frame on the elapsedRealtime clock.
     */
    private long pauseStartMs = -1;
    private long playStartMs;
    private long elapsedStartMs;

    public void report() {
        // Records with a fake id are never reported.
        if (FeedUtils.isFakeId(statRecord.B)) {
            return;
        }
        com.kuaishou.a.a.d.a.a.a_2.br event = new com.kuaishou.a.a.d.a.a.a_2.br();
        event.j = buildStat();
        LogManager.getInstance().logEvent(event);
    }

    private com.kuaishou.a.a.d.a.a.a_2.bz buildStat() {
        com.kuaishou.a.a.d.a.a.a_2.bz stat = statRecord;
        stat.d = loadTimer.totalDuration();
        stat.g = pauseTimer.totalDuration();
        stat.i = stallTimer.totalDuration();
        if (pauseStartMs != -1) {
            // 首帧到上报之间的时长，扣除 pauseTimer 与 stallTimer 的累计时间
            IntervalTracker used = new IntervalTracker();
            used.merge(pauseTimer).merge(stallTimer);
            // Example: first frame at 1000, start() at 6000 and 1500 ms tracked, gives 3500.
            stat.b = elapsedStartMs - pauseStartMs - used.totalDuration();
        } else {
            // No first frame was seen, so K is marked -1.
            stat.K = -1;
        }
        return stat;
    }

    public VideoStatLogger setSessionId(String photoId) {
        statRecord.B = photoId;
        return this;
    }

    public VideoStatLogger setTaskId(long id) {
        statRecord.W = id;
        return this;
    }

    public VideoStatLogger setPlayMode(int mode) {
        statRecord.A = mode;
        return this;
    }

    public VideoStatLogger setQosLevel(int level) {
        statRecord.j = level;
        return this;
    }

    public VideoStatLogger setSeqNum(int num) {
        statRecord.k = num;
        return this;
    }

    public VideoStatLogger setHitCache(boolean hitCache) {
        statRecord.c = hitCache;
        // Called before setSwitchCount in onDataSourceReady, so S here is overwritten when cache
        // info exists.
        if (hitCache) {
            // 缓存命中, 设置为0
            statRecord.S = 0;
        }
        return this;
    }

    public VideoStatLogger setEnterBundle(com.kuaishou.a.a.b.a.a.a_2.r bundle) {
        statRecord.C = bundle;
        return this;
    }

    public VideoStatLogger setExitBundle(com.kuaishou.a.a.b.a.a.a_2.r bundle) {
        statRecord.D = bundle;
        return this;
    }

    public VideoStatLogger setUiPosition(int uiPosition) {
        statRecord.T = uiPosition;
        return this;
    }

    public VideoStatLogger setLatency(int latency) {
        statRecord.t = latency;
        return this;
    }

    public VideoStatLogger setDurationMs(long durationMs) {
        statRecord.a = durationMs;
        return this;
    }

    public VideoStatLogger setRate(float fps) {
        statRecord.v = fps;
        return this;
    }

    public VideoStatLogger applyHttpDnsInfo(IpEntry entry) {
        if (entry != null) {
            if (!TextUtils.isEmpty(entry.mIp)) {
                statRecord.q = entry.mIp;
            }
            if (!TextUtils.isEmpty(entry.mHost)) {
                statRecord.p = entry.mHost;
            }
            if (!TextUtils.isEmpty(entry.mResolver)) {
                statRecord.r = entry.mResolver;
            }
        }
        return this;
    }

    public VideoStatLogger setPlayUrl(String playUrl) {
        statRecord.s = StringUtils3.toStringOrEmpty(playUrl);
        return this;
    }

    public VideoStatLogger setSwitchCount(int switchCount) {
        statRecord.S = switchCount;
        return this;
    }

    public VideoStatLogger setSessionUrl(String sessionUrl) {
        statRecord.Q = StringUtils3.toStringOrEmpty(sessionUrl);
        return this;
    }

    public VideoStatLogger setStatus(int status) {
        statRecord.R = status;
        return this;
    }

    public VideoStatLogger addQosStat(String stat) {
        statRecord.I = StringUtils3.toStringOrEmpty(stat);
        Log.d("VideoStatLogger", "add stat qos:" + stat);
        return this;
    }

    public VideoStatLogger setPreloadStat(PreloadStat stat) {
        // Serialized with Gson using the @SerializedName field names.
        statRecord.ae = GsonHolder.GSON.toJson(stat);
        return this;
    }

    public VideoStatLogger countRebuffer() {
        statRecord.J++;
        return this;
    }

    public VideoStatLogger setBeginTime(long startMs) {
        statRecord.e = startMs;
        return this;
    }

    public VideoStatLogger setPlayStartMs(long playStartMs) {
        this.playStartMs = playStartMs;
        return this;
    }

    public VideoStatLogger start() {
        // Wall-clock time for the record. elapsedStartMs is the monotonic value used for
        // durations.
        statRecord.f_3 = System.currentTimeMillis();
        elapsedStartMs = SystemClock.elapsedRealtime();
        loadTimer.stop();
        pauseTimer.stop();
        stallTimer.stop();
        return this;
    }

    public VideoStatLogger onPause() {
        // Before the first frame (K <= 0) this drives loadTimer. After it, the call goes to the
        // stall handling.
        if (statRecord.K > 0) {
            onStallStart();
        } else {
            loadTimer.start();
        }
        return this;
    }

    public VideoStatLogger onResume() {
        if (statRecord.K > 0) {
            onStallEnd();
        } else {
            loadTimer.stop();
        }
        return this;
    }

    public VideoStatLogger onStallStart() {
        // K is positive only after markPlayStart, so earlier calls do nothing.
        if (statRecord.K <= 0) {
            return this;
        }
        statRecord.l++;
        pauseTimer.start();
        return this;
    }

    public VideoStatLogger onStallEnd() {
        pauseTimer.stop();
        return this;
    }

    public VideoStatLogger onBackgroundEnd() {
        if (statRecord.K <= 0) {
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
        // Only the first call counts. Example: playStartMs 2000 and first frame at 2450 gives K =
        // 450. playStartMs must come from elapsedRealtime.
        if (statRecord.K > 0) {
            return this;
        }
        pauseStartMs = SystemClock.elapsedRealtime();
        statRecord.K = pauseStartMs - playStartMs;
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
