package com.kwai.player.debuginfo.model;

import java.util.Locale;

/**
 * What a vod player reports about the video it plays: meta data, state, timings, preload, cache
 * download and network figures.
 */
public class AppVodQosDebugInfoNew {
    public String transcodeType;
    public String httpVersion;
    public int metaWidth;
    public int metaHeight;
    public float metaFps;
    public float bitrate;
    public String metaVideoDecoderInfo;
    public String metaAudioDecoderInfo;
    public String metaComment;
    public long firstScreenWithoutAppCost;
    public String firstScreenStepCostInfo;
    public String currentState;
    public int ffpLoopCnt;
    public String fullErrorMsg;
    public String blockStatus;
    public String dropFrame;
    public long metaDurationMs;
    public long currentPositionMs;
    public long playableDurationMs;

    public boolean usePreLoad;
    public long preLoadMs;
    public long preLoadedMsWhenAbort;
    public boolean preLoadFinish;
    public int alivePlayerCnt;
    public boolean startPlayBlockUsed;
    public String startPlayBlockStatus;
    public boolean dccAlgConfigEnabled;
    public boolean dccAlgUsed;
    public String dccAlgStatus;
    public String dccStatus;
    public String autoTestTags;
    public String avQueueStatus;
    public String memoryInfo;
    public String cpuInfo;

    public String host;
    public String domain;
    public String serverIp;

    public boolean cacheEnabled;
    public boolean cacheIsReadingCachedFile;
    public long cacheTotalBytes;
    public long cacheDownloadedBytes;
    public int cacheErrorCode;
    public int cacheStopReason;
    public String cacheCurrentReadingUri;
    public String cacheV2Info;
    public long downloadCurrentSpeedKbps;

    public boolean vodP2spEnabled;
    public String vodP2spStatus;
    public String vodAdaptiveInfo;

    /** Speed and progress of the cache download, e.g. "512KB/s | 1.50MB/4.00MB". */
    public String getPrettyDownloadSpeedInfo() {
        return String.format(Locale.US, "%dKB/s | %.2fMB/%.2fMB", downloadCurrentSpeedKbps,
                cacheDownloadedBytes / 1024f / 1024f, cacheTotalBytes / 1024f / 1024f);
    }
}
