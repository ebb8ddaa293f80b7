package com.kwai.video.editorsdk2;

import java.util.Map;

public interface ExportTaskRenderStats {
    double getRenderAvgMs();

    double getRenderPercentile5Ms();

    double getRenderPercentile50Ms();

    double getRenderPercentile95Ms();

    int getRenderWidth();

    int getRenderHeight();

    int getProjectWidth();

    int getProjectHeight();

    int getRenderModuleFlags();

    double getFirstFrameRenderMs();

    int getRenderFrameCount();

    int getDroppedFrameCount();

    double getDistinctFrameCountPerSec();

    int getSeekCacheHit();

    int getSeekCacheMiss();

    int getWaitingCount();

    double getWaitingDurationMs();

    double getStatsDurationMs();

    double getExternalFilterAvgMs();

    double getExternalFilterPercentile5Ms();

    double getExternalFilterPercentile50Ms();

    double getExternalFilterPercentile95Ms();

    double getExternalFilterOriginalFrameDataAvgMs();

    double getExternalFilterOriginalFrameDataPercentile5Ms();

    double getExternalFilterOriginalFrameDataPercentile50Ms();

    double getExternalFilterOriginalFrameDataPercentile95Ms();

    double getExternalFilterOriginalFrameConfigAvgMs();

    double getExternalFilterOriginalFrameConfigPercentile5Ms();

    double getExternalFilterOriginalFrameConfigPercentile50Ms();

    double getExternalFilterOriginalFrameConfigPercentile95Ms();

    double getExternalFilterProcessedFrameDataAvgMs();

    double getExternalFilterProcessedFrameDataPercentile5Ms();

    double getExternalFilterProcessedFrameDataPercentile50Ms();

    double getExternalFilterProcessedFrameDataPercentile95Ms();

    double getExternalFilterProcessedFrameConfigAvgMs();

    double getExternalFilterProcessedFrameConfigPercentile5Ms();

    double getExternalFilterProcessedFrameConfigPercentile50Ms();

    double getExternalFilterProcessedFrameConfigPercentile95Ms();

    double getExternalFilterRawAvgMs();

    double getExternalFilterRawPercentile5Ms();

    double getExternalFilterRawPercentile50Ms();

    double getExternalFilterRawPercentile95Ms();

    double getMvFilterAvgMs();

    double getMvFilterPercentile5Ms();

    double getMvFilterPercentile50Ms();

    double getMvFilterPercentile95Ms();

    double getWesterosFilterAvgMs();

    double getWesterosFilterPercentile5Ms();

    double getWesterosFilterPercentile50Ms();

    double getWesterosFilterPercentile95Ms();

    Map<String, Object> serializeToMap();
}
