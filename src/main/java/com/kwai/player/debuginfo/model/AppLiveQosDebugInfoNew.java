package com.kwai.player.debuginfo.model;

/**
 * What a live player reports about its stream: source, codecs, rates, buffers, delays and the
 * P2SP/CDN split.
 */
public class AppLiveQosDebugInfoNew {
    public boolean isLiveManifest;
    public int sourceDeviceType;
    public String playUrl;
    public String hostInfo;
    public String videoDecoder;
    public String audioDecoder;
    public String vencInit;
    public String aencInit;
    public String vencDynamic;
    public String comment;
    public int width;
    public int height;
    public float videoReadFramesPerSecond;
    public float videoDecodeFramesPerSecond;
    public float videoDisplayFramesPerSecond;
    public long kflvBandwidthCurrent;
    public long kflvBandwidthFragment;
    public long totalDataSize;
    public long decodedDataSize;
    public long audioTotalDataSize;
    public long videoTotalDataSize;

    public long firstScreenTimeTotal;
    public long firstScreenTimeDroppedDuration;
    public String firstScreenStepCostInfo;
    public long totalDroppedDuration;
    public long blockCnt;
    public long blockDuration;
    public long speedupThresholdMs;

    public long audioBufferTimeLength;
    public long audioBufferByteLength;
    public long videoBufferTimeLength;
    public long videoBufferByteLength;
    public long kflvCurrentBufferMs;
    public long kflvEstimateBufferMs;
    public long kflvPredictedBufferMs;

    public long audioDelay;
    public long videoDelayRecv;
    public long videoDelayBefDec;
    public long videoDelayAftDec;
    public long videoDelayRender;

    public String memoryInfo;
    public String cpuInfo;

    public int p2spEnabled;
    public long p2spUsedBytes;
    public long p2spDownloadBytes;
    public long cdnUsedBytes;
    public long cdnDownloadBytes;
    public long p2spSwitchAttempts;
    public long p2spSwitchSuccessAttempts;
    public long p2spSwitchDurationMs;
    public long cdnSwitchAttempts;
    public long cdnSwitchSuccessAttempts;
    public long cdnSwitchDurationMs;
}
