/*
 * Wraps one EditorSdk2 thumbnail stats record and exposes its timing percentiles, size and decoder
 * details through ThumbnailUnitStats. serializeToMap turns these into a flat map with the times
 * rounded to four decimals.
 */
package com.kwai.video.editorsdk2;

import com.kwai.video.editorsdk2.logger.EditorSdkLogger;
import com.kwai.video.editorsdk2.model.nano.EditorSdk2;

import java.util.Collections;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

class ThumbnailUnitStatsImpl implements ThumbnailUnitStats
{
    private EditorSdk2.PrivateThumbnailStatsUnit privateUnitStats;

    ThumbnailUnitStatsImpl(EditorSdk2.PrivateThumbnailStatsUnit privateUnitStats)
    {
        this.privateUnitStats = privateUnitStats;
    }

    /**
     * Rounds by formatting to four decimals and parsing back: 3.14159 becomes "3.1416" and then
     * 3.1416. Locale.US keeps the dot as the decimal separator, so parseDouble can read the text
     * in any default locale.
     */
    private double roundToFourDecimals(double value)
    {
        return Double.parseDouble(String.format(Locale.US, "%.4f", value));
    }

    @Override
    public double getThumbnailAvgMs()
    {
        return privateUnitStats.averageMs;
    }

    @Override
    public double getThumbnailPercentile5Ms()
    {
        return privateUnitStats.percentile5;
    }

    @Override
    public double getThumbnailPercentile50Ms()
    {
        return privateUnitStats.percentile50;
    }

    @Override
    public double getThumbnailPercentile95Ms()
    {
        return privateUnitStats.percentile95;
    }

    @Override
    public int getWidth()
    {
        return privateUnitStats.width;
    }

    @Override
    public int getHeight()
    {
        return privateUnitStats.height;
    }

    @Override
    public String getDecoderType()
    {
        return privateUnitStats.decoderType;
    }

    @Override
    public String getCodecName() {
        return privateUnitStats.codecName;
    }

    @Override
    public String getDecoderConfig()
    {
        return privateUnitStats.decoderConfig;
    }

    @Override
    public boolean isCacheOn()
    {
        return privateUnitStats.cacheOn;
    }

    @Override
    public Map<String, Object> serializeToMap() {
        // A missing record gives null instead of a map, unlike the exception path below, which
        // returns an empty map.
        if (privateUnitStats == null) {
            return null;
        }

        try {
            Map<String, Object> map = new HashMap<>();

            // 序列化各字段并替换键名
            map.put("thumbnail_avg_ms", roundToFourDecimals(this.getThumbnailAvgMs()));
            // Only the four timing values are rounded; width and height go in as exact boxed
            // Integers.
            map.put("thumbnail_percentile_5_ms", roundToFourDecimals(this.getThumbnailPercentile5Ms()));
            map.put("thumbnail_percentile_50_ms", roundToFourDecimals(this.getThumbnailPercentile50Ms()));
            map.put("thumbnail_percentile_95_ms", roundToFourDecimals(this.getThumbnailPercentile95Ms()));
            map.put("width", this.getWidth());
            map.put("height", this.getHeight());
            // Joins two fields with an underscore, so decoder type "A" and codec "B" give "A_B".
            // Java string concatenation writes a null field as the text null.
            map.put("decoder_type", this.getDecoderType() + "_" + this.getCodecName());
            map.put("decoder_config", this.getDecoderConfig());
            // Stored as a boxed Boolean, not as 0 or 1.
            map.put("cache_on", this.isCacheOn());

            return map;
        } catch (Exception e) {
            // Any failure while reading or formatting is logged and replaced by an immutable empty
            // map, so the exception does not reach the caller.
            EditorSdkLogger.e("EditorSdk2", "ThumbnailStats Exception in serializeToMap", e);
            return Collections.emptyMap();
        }
    }
}
