package com.kwai.video.editorsdk2;

import java.util.Map;

public interface PreviewPlayerDecoderStats {
    double getDecoderAvgMs();

    double getDecoderPercentile5Ms();

    double getDecoderPercentile50Ms();

    double getDecoderPercentile95Ms();

    int getWidth();

    int getHeight();

    int getTimeIndex();

    double getFrameRate();

    String getDecoderType();

    String getModule();

    String getCodecName();

    double getAverageSeekCostMs();

    double getSeekCostP5Ms();

    double getSeekCostP50Ms();

    double getSeekCostP95Ms();

    int getSeekCount();

    String getDecoderConfig();

    boolean isFieldContent();

    int getMcbbErrorCode();

    int getAverageIdrInterval();

    Map<String, Object> serializeToMap();
}
