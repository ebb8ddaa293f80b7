/*
 * Presents one decoder statistics message through the decoder-stats interfaces used for export,
 * preview and thumbnails. Each getter reads its value from the wrapped message at call time.
 * serializeToMap flattens the values into a map with snake_case keys. It rounds most timing
 * figures to four decimals and joins the decoder type and codec name into one entry. Any exception
 * during this yields an empty map and a log entry.
 */
package com.kwai.video.editorsdk2;

import com.kwai.video.editorsdk2.logger.EditorSdkLogger;
import com.kwai.video.editorsdk2.model.nano.EditorSdk2;

import java.util.Collections;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

class DecoderStatsImpl implements ExportTaskDecoderStats, PreviewPlayerDecoderStats, ThumbnailGeneratorDecoderStats
{
    private EditorSdk2.PrivateDecoderStats stats;

    DecoderStatsImpl(EditorSdk2.PrivateDecoderStats stats)
    {
        // The message is stored by reference, so getters reflect any later changes to it.
        this.stats = stats;
    }

    private double roundToFourDecimals(double d) {
        // The US locale forces a dot as the decimal separator, which parseDouble accepts;
        // 12.345678 becomes "12.3457" and then 12.3457.
        String decimal = String.format(Locale.US, "%.4f", Double.valueOf(d));
        return Double.parseDouble(decimal);
    }

    @Override
    public double getDecoderAvgMs()
    {
        return stats.averageMs;
    }

    @Override
    public double getDecoderPercentile5Ms()
    {
        return stats.percentile5;
    }

    @Override
    public double getDecoderPercentile50Ms()
    {
        return stats.percentile50;
    }

    @Override
    public double getDecoderPercentile95Ms()
    {
        return stats.percentile95;
    }

    @Override
    public int getWidth()
    {
        return stats.width;
    }

    @Override
    public int getHeight()
    {
        return stats.height;
    }

    @Override
    public int getTimeIndex()
    {
        return stats.timeIndex;
    }

    @Override
    public double getFrameRate()
    {
        return stats.frameRate;
    }

    @Override
    public String getDecoderType()
    {
        return stats.decoderType;
    }

    @Override
    public String getModule()
    {
        return stats.module;
    }

    @Override
    public String getCodecName()
    {
        return stats.codecName;
    }

    @Override
    public double getAverageSeekCostMs()
    {
        return stats.averageSeekCostMs;
    }

    @Override
    public double getSeekCostP5Ms()
    {
        return stats.seekCostMs5;
    }

    @Override
    public double getSeekCostP50Ms()
    {
        return stats.seekCostMs50;
    }

    @Override
    public double getSeekCostP95Ms()
    {
        return stats.seekCostMs95;
    }

    @Override
    public int getSeekCount()
    {
        return stats.seekCount;
    }

    @Override
    public String getDecoderConfig()
    {
        return stats.decoderConfig;
    }

    @Override
    public boolean isFieldContent()
    {
        return stats.isFieldContent;
    }

    @Override
    public int getMcbbErrorCode()
    {
        return stats.mcbbErrorCode;
    }

    @Override
    public int getAverageIdrInterval()
    {
        return stats.averageIdrInterval;
    }

    @Override
    public Map<String, Object> serializeToMap() {
        try {
            Map<String, Object> statsMap = new HashMap<>();
            statsMap.put("decoder_avg_ms", roundToFourDecimals(getDecoderAvgMs()));
            statsMap.put("decoder_percentile_5_ms", roundToFourDecimals(getDecoderPercentile5Ms()));
            statsMap.put("decoder_percentile_50_ms", roundToFourDecimals(getDecoderPercentile50Ms()));
            statsMap.put("decoder_percentile_95_ms", roundToFourDecimals(getDecoderPercentile95Ms()));
            statsMap.put("width", getWidth());
            statsMap.put("height", getHeight());
            statsMap.put("time_index", getTimeIndex());
            // The frame rate is stored unrounded, unlike the timing values.
            statsMap.put("frame_rate", getFrameRate());

            // Example: type "hw" with codec "h264" gives "hw_h264"; a null part appears as the
            // text "null" through string concatenation.
            String typeCodec = getDecoderType() + "_" + getCodecName();
            statsMap.put("decoder_type", typeCodec);

            String module = getModule();
            // The module and decoder config are stored as is and may be null, which HashMap
            // accepts as values.
            statsMap.put("module", module);

            statsMap.put("average_seek_cost_ms", roundToFourDecimals(getAverageSeekCostMs()));
            statsMap.put("seek_cost_ms_5", roundToFourDecimals(getSeekCostP5Ms()));
            statsMap.put("seek_cost_ms_50", roundToFourDecimals(getSeekCostP50Ms()));
            statsMap.put("seek_cost_ms_95", roundToFourDecimals(getSeekCostP95Ms()));
            statsMap.put("seek_count", getSeekCount());

            String decoderConfig = getDecoderConfig();
            statsMap.put("decoder_config", decoderConfig);

            statsMap.put("is_field_content", isFieldContent());
            statsMap.put("mcbb_error_code", getMcbbErrorCode());
            statsMap.put("average_idr_interval", getAverageIdrInterval());
            return statsMap;
        }
        catch (Exception e) {
            EditorSdkLogger.e("EditorSdk2", "DecoderStats Exception in serializeToMap", e);
            // Collections.emptyMap is immutable, so callers cannot add entries to this fallback.
            return Collections.emptyMap();
        }
    }
}
