package com.kwai.video.editorsdk2;

import java.util.Map;

public interface ExportTaskStatsUnit {
    double getTotalCostSec();

    double getStartupCostSec();

    double getEncodeCostSec();

    double getDecodeCostSec();

    double getRenderCostSec();

    double getExportDurationSec();

    double getExportFps();

    double getExportVideoBitrate();

    String getExportFormat();

    int getExportWidth();

    int getExportHeight();

    boolean isSkipTranscode();

    boolean isRenderPassthrough();

    String getEncoderType();

    String getEncoderCodec();

    double getAudioPreProcessSec();

    double getFmp4WriteFileSec();

    double getFmp4RemuxSec();

    int getDroppedFrameCount();

    double getPsnr();

    boolean hasInterIntraCost();

    double getIntraCost();

    double getInterCost();

    boolean isReTranscode();

    boolean isKwaiPhotoMovie();

    double getIntercostThreshold();

    int getResetEncoder();

    boolean isCanceled();

    int errorType();

    Map<String, Object> serializeToMap();
}
