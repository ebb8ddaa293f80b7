package com.kwai.video.editorsdk2;

import java.util.Map;

public interface PreviewPlayerRealtimeStatsInfo {
    int getSystemCpuUsage();

    int getProcessCpuUsage();

    int getProcessMemorySize();

    double getRenderFps();

    double getPlayFps();

    double getCurrentTrackFps();

    int getVideoBufferedFrameCount();

    int getAudioBufferedDataSizeKB();

    boolean isPlayerPaused();

    boolean isRenderPaused();

    int getDroppedFrameCount();

    int getSeekCount();

    double getPlayingDuration();

    double getCurrentDecoderTick();

    Map<String, Object> serializeToMap();
}
