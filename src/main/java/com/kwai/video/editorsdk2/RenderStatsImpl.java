/*
 * Adapts one EditorSdk2 renderer stats record to both the export and the preview render stats
 * interfaces. Every getter reads the wrapped record live. Core render figures pass straight
 * through, while each optional filter cost block reads as 0 when the record lacks it.
 * serializeToMap gathers the getters into one flat map, rounding times to four decimals. It writes
 * a filter group only when that group's average exceeds 0.1 ms.
 */
package com.kwai.video.editorsdk2;

import com.kwai.video.editorsdk2.logger.EditorSdkLogger;
import com.kwai.video.editorsdk2.model.nano.EditorSdk2;

import java.util.Collections;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

class RenderStatsImpl implements ExportTaskRenderStats , PreviewPlayerRenderStats
{
    /**
     * Every getter reads through this one reference, which is never replaced after construction.
     * Nothing is cached, so each call sees the record's current field values.
     */
    private EditorSdk2.PrivateRendererStats privateStats;

    /**
     * Takes the record as given, with no null check. On a null record, serializeToMap falls into
     * its catch block and returns an empty map, while a direct getter call throws
     * NullPointerException.
     */
    RenderStatsImpl(EditorSdk2.PrivateRendererStats privateStats)
    {
        this.privateStats = privateStats;
    }

    /**
     * Rounds half-up to four decimals by formatting to text and parsing back: 16.66666 becomes
     * "16.6667" and then 16.6667. Locale.US fixes the decimal point as a dot, so parseDouble can
     * read the text whatever the device's default locale.
     */
    private double roundToFourDecimals(double value)
    {
        return Double.parseDouble(String.format(Locale.US, "%.4f", value));
    }

    @Override
    public double getRenderAvgMs()
    {
        // Returned unrounded from totalAverageMs; rounding happens only in serializeToMap. The
        // percentile getters below pass their fields through in the same way.
        return privateStats.totalAverageMs;
    }

    @Override
    public double getRenderPercentile5Ms()
    {
        return privateStats.percentile5;
    }

    @Override
    public double getRenderPercentile50Ms()
    {
        return privateStats.percentile50;
    }

    @Override
    public double getRenderPercentile95Ms()
    {
        return privateStats.percentile95;
    }

    @Override
    public int getRenderWidth()
    {
        // Render size and project size come from separate record fields and are not compared or
        // scaled here.
        return privateStats.renderWidth;
    }

    @Override
    public int getRenderHeight()
    {
        return privateStats.renderHeight;
    }

    @Override
    public int getProjectWidth()
    {
        return privateStats.projectWidth;
    }

    @Override
    public int getProjectHeight()
    {
        return privateStats.projectHeight;
    }

    @Override
    public int getRenderModuleFlags()
    {
        // Returned as the raw int. serializeToMap stores it unchanged, without decoding any bits.
        return privateStats.renderModuleFlags;
    }

    @Override
    public double getFirstFrameRenderMs() {
        return privateStats.firstFrameRenderMs;
    }

    @Override
    public int getRenderFrameCount()
    {
        // Frame counts are ints, so serializeToMap stores them exactly, without rounding.
        return privateStats.renderFrameCount;
    }

    @Override
    public int getDroppedFrameCount()
    {
        return privateStats.droppedFrameCount;
    }

    @Override
    public double getDistinctFrameCountPerSec() {
        return privateStats.distinctFrameCountPerSec;
    }

    @Override
    public int getSeekCacheHit() {
        // Seek cache hits and misses are kept as separate counts; no hit ratio is computed from
        // them.
        return privateStats.seekCacheHit;
    }

    @Override
    public int getSeekCacheMiss() {
        return privateStats.seekCacheMiss;
    }

    @Override
    public int getWaitingCount() {
        // The waiting count and the waiting duration are separate fields; no average wait per
        // event is derived here.
        return privateStats.waitingCount;
    }

    @Override
    public double getWaitingDurationMs() {
        return privateStats.waitingDurationMs;
    }

    @Override
    public double getStatsDurationMs() {
        // Reported as is; no count or rate in this class is divided by this duration.
        return privateStats.statsDurationMs;
    }

    @Override
    public double getExternalFilterAvgMs() {
        // The record may lack this cost block, and then the float literal 0.0f widens to a double
        // 0.0. Every filter getter below uses the same null fallback for its own block.
        if (privateStats.externalFilterCost == null) {
            return 0.0f;
        }
        return privateStats.externalFilterCost.averageMs;
    }

    @Override
    public double getExternalFilterPercentile5Ms() {
        if (privateStats.externalFilterCost == null) {
            return 0.0f;
        }
        return privateStats.externalFilterCost.percentile5Ms;
    }

    @Override
    public double getExternalFilterPercentile50Ms() {
        if (privateStats.externalFilterCost == null) {
            return 0.0f;
        }
        return privateStats.externalFilterCost.percentile50Ms;
    }

    @Override
    public double getExternalFilterPercentile95Ms() {
        if (privateStats.externalFilterCost == null) {
            return 0.0f;
        }
        return privateStats.externalFilterCost.percentile95Ms;
    }

    @Override
    public double getExternalFilterOriginalFrameDataAvgMs() {
        // Each cost block is checked on its own, so one group can read 0 while another carries
        // real timings.
        if (privateStats.externalFilterOriginalFrameDataCost == null) {
            return 0.0f;
        }
        return privateStats.externalFilterOriginalFrameDataCost.averageMs;
    }

    @Override
    public double getExternalFilterOriginalFrameDataPercentile5Ms() {
        if (privateStats.externalFilterOriginalFrameDataCost == null) {
            return 0.0f;
        }
        return privateStats.externalFilterOriginalFrameDataCost.percentile5Ms;
    }

    @Override
    public double getExternalFilterOriginalFrameDataPercentile50Ms() {
        if (privateStats.externalFilterOriginalFrameDataCost == null) {
            return 0.0f;
        }
        return privateStats.externalFilterOriginalFrameDataCost.percentile50Ms;
    }

    @Override
    public double getExternalFilterOriginalFrameDataPercentile95Ms() {
        if (privateStats.externalFilterOriginalFrameDataCost == null) {
            return 0.0f;
        }
        return privateStats.externalFilterOriginalFrameDataCost.percentile95Ms;
    }

    @Override
    public double getExternalFilterOriginalFrameConfigAvgMs() {
        if (privateStats.externalFilterOriginalFrameConfigCost == null) {
            return 0.0f;
        }
        return privateStats.externalFilterOriginalFrameConfigCost.averageMs;
    }

    @Override
    public double getExternalFilterOriginalFrameConfigPercentile5Ms() {
        if (privateStats.externalFilterOriginalFrameConfigCost == null) {
            return 0.0f;
        }
        return privateStats.externalFilterOriginalFrameConfigCost.percentile5Ms;
    }

    @Override
    public double getExternalFilterOriginalFrameConfigPercentile50Ms() {
        if (privateStats.externalFilterOriginalFrameConfigCost == null) {
            return 0.0f;
        }
        return privateStats.externalFilterOriginalFrameConfigCost.percentile50Ms;
    }

    @Override
    public double getExternalFilterOriginalFrameConfigPercentile95Ms() {
        if (privateStats.externalFilterOriginalFrameConfigCost == null) {
            return 0.0f;
        }
        return privateStats.externalFilterOriginalFrameConfigCost.percentile95Ms;
    }

    @Override
    public double getExternalFilterProcessedFrameDataAvgMs() {
        if (privateStats.externalFilterProcessedFrameDataCost == null) {
            return 0.0f;
        }
        return privateStats.externalFilterProcessedFrameDataCost.averageMs;
    }

    @Override
    public double getExternalFilterProcessedFrameDataPercentile5Ms() {
        if (privateStats.externalFilterProcessedFrameDataCost == null) {
            return 0.0f;
        }
        return privateStats.externalFilterProcessedFrameDataCost.percentile5Ms;
    }

    @Override
    public double getExternalFilterProcessedFrameDataPercentile50Ms() {
        if (privateStats.externalFilterProcessedFrameDataCost == null) {
            return 0.0f;
        }
        return privateStats.externalFilterProcessedFrameDataCost.percentile50Ms;
    }

    @Override
    public double getExternalFilterProcessedFrameDataPercentile95Ms() {
        if (privateStats.externalFilterProcessedFrameDataCost == null) {
            return 0.0f;
        }
        return privateStats.externalFilterProcessedFrameDataCost.percentile95Ms;
    }

    @Override
    public double getExternalFilterProcessedFrameConfigAvgMs() {
        if (privateStats.externalFilterProcessedFrameConfigCost == null) {
            return 0.0f;
        }
        return privateStats.externalFilterProcessedFrameConfigCost.averageMs;
    }

    @Override
    public double getExternalFilterProcessedFrameConfigPercentile5Ms() {
        if (privateStats.externalFilterProcessedFrameConfigCost == null) {
            return 0.0f;
        }
        return privateStats.externalFilterProcessedFrameConfigCost.percentile5Ms;
    }

    @Override
    public double getExternalFilterProcessedFrameConfigPercentile50Ms() {
        if (privateStats.externalFilterProcessedFrameConfigCost == null) {
            return 0.0f;
        }
        return privateStats.externalFilterProcessedFrameConfigCost.percentile50Ms;
    }

    @Override
    public double getExternalFilterProcessedFrameConfigPercentile95Ms() {
        if (privateStats.externalFilterProcessedFrameConfigCost == null) {
            return 0.0f;
        }
        return privateStats.externalFilterProcessedFrameConfigCost.percentile95Ms;
    }

    @Override
    public double getExternalFilterRawAvgMs() {
        if (privateStats.externalFilterRawCost == null) {
            return 0.0f;
        }
        return privateStats.externalFilterRawCost.averageMs;
    }

    @Override
    public double getExternalFilterRawPercentile5Ms() {
        // The raw cost block follows the same pattern and does not depend on the original or
        // processed frame blocks.
        if (privateStats.externalFilterRawCost == null) {
            return 0.0f;
        }
        return privateStats.externalFilterRawCost.percentile5Ms;
    }

    @Override
    public double getExternalFilterRawPercentile50Ms() {
        if (privateStats.externalFilterRawCost == null) {
            return 0.0f;
        }
        return privateStats.externalFilterRawCost.percentile50Ms;
    }

    @Override
    public double getExternalFilterRawPercentile95Ms() {
        if (privateStats.externalFilterRawCost == null) {
            return 0.0f;
        }
        return privateStats.externalFilterRawCost.percentile95Ms;
    }

    @Override
    public double getMvFilterAvgMs() {
        // The mv block uses the same averageMs and percentile field names as the external filter
        // blocks and falls back to 0 in the same way.
        if (privateStats.mvCost == null) {
            return 0.0f;
        }
        return privateStats.mvCost.averageMs;
    }

    @Override
    public double getMvFilterPercentile5Ms() {
        if (privateStats.mvCost == null) {
            return 0.0f;
        }
        return privateStats.mvCost.percentile5Ms;
    }

    @Override
    public double getMvFilterPercentile50Ms() {
        if (privateStats.mvCost == null) {
            return 0.0f;
        }
        return privateStats.mvCost.percentile50Ms;
    }

    @Override
    public double getMvFilterPercentile95Ms() {
        if (privateStats.mvCost == null) {
            return 0.0f;
        }
        return privateStats.mvCost.percentile95Ms;
    }

    @Override
    public double getWesterosFilterAvgMs() {
        // The westeros block is the last nullable group; its getters mirror the mv ones.
        if (privateStats.westerosFilterCost == null) {
            return 0.0f;
        }
        return privateStats.westerosFilterCost.averageMs;
    }

    @Override
    public double getWesterosFilterPercentile5Ms() {
        if (privateStats.westerosFilterCost == null) {
            return 0.0f;
        }
        return privateStats.westerosFilterCost.percentile5Ms;
    }

    @Override
    public double getWesterosFilterPercentile50Ms() {
        if (privateStats.westerosFilterCost == null) {
            return 0.0f;
        }
        return privateStats.westerosFilterCost.percentile50Ms;
    }

    @Override
    public double getWesterosFilterPercentile95Ms() {
        if (privateStats.westerosFilterCost == null) {
            return 0.0f;
        }
        return privateStats.westerosFilterCost.percentile95Ms;
    }

    @Override
    public Map<String, Object> serializeToMap() {
        // Everything is built inside one try. Any exception, including one from a null record,
        // discards the partial map and yields an empty map instead.
        try {
            Map<String, Object> map = new HashMap<>();
            // Timing values pass through roundToFourDecimals and are boxed as Double. Sizes, flags
            // and counts go in as boxed Integer values without rounding.
            map.put("render_avg_ms", roundToFourDecimals(this.getRenderAvgMs()));
            map.put("first_frame_render_ms", roundToFourDecimals(this.getFirstFrameRenderMs()));
            map.put("render_percentile_5_ms", roundToFourDecimals(this.getRenderPercentile5Ms()));
            map.put("render_percentile_50_ms", roundToFourDecimals(this.getRenderPercentile50Ms()));
            map.put("render_percentile_95_ms", roundToFourDecimals(this.getRenderPercentile95Ms()));
            map.put("render_width", this.getRenderWidth());
            map.put("render_height", this.getRenderHeight());
            map.put("project_width", this.getProjectWidth());
            map.put("project_height", this.getProjectHeight());
            map.put("render_module_flags", this.getRenderModuleFlags());
            map.put("render_frame_count", this.getRenderFrameCount());
            map.put("dropped_frame_count", this.getDroppedFrameCount());
            // Frames per second is a double, so it is rounded like the timings.
            map.put("distinct_frame_count_per_sec", roundToFourDecimals(this.getDistinctFrameCountPerSec()));
            map.put("seek_cache_hit", this.getSeekCacheHit());
            map.put("seek_cache_miss", this.getSeekCacheMiss());
            map.put("waiting_count", this.getWaitingCount());
            map.put("waiting_duration_ms", roundToFourDecimals(this.getWaitingDurationMs()));
            map.put("stats_duration_ms", roundToFourDecimals(this.getStatsDurationMs()));

            // A group is written only when its average exceeds 0.1 ms. A missing block reads 0 and
            // is skipped, and an average of exactly 0.1 is skipped too. The percentiles are never
            // tested, so they appear only together with their average. Filter keys use the short
            // p5, p50 and p95 suffixes, not the percentile_N form of the render keys.
            if (this.getExternalFilterAvgMs() > 0.1) {
                map.put("external_filter_avg_ms", roundToFourDecimals(this.getExternalFilterAvgMs()));
                map.put("external_filter_p5_ms", roundToFourDecimals(this.getExternalFilterPercentile5Ms()));
                map.put("external_filter_p50_ms", roundToFourDecimals(this.getExternalFilterPercentile50Ms()));
                map.put("external_filter_p95_ms", roundToFourDecimals(this.getExternalFilterPercentile95Ms()));
            }

            // The original frame data group and the original frame config group are each gated by
            // their own average, so either may appear without the other.
            if (this.getExternalFilterOriginalFrameDataAvgMs() > 0.1) {
                map.put("external_filter_original_frame_data_avg_ms", roundToFourDecimals(this.getExternalFilterOriginalFrameDataAvgMs()));
                map.put("external_filter_original_frame_data_p5_ms", roundToFourDecimals(this.getExternalFilterOriginalFrameDataPercentile5Ms()));
                map.put("external_filter_original_frame_data_p50_ms", roundToFourDecimals(this.getExternalFilterOriginalFrameDataPercentile50Ms()));
                map.put("external_filter_original_frame_data_p95_ms", roundToFourDecimals(this.getExternalFilterOriginalFrameDataPercentile95Ms()));
            }

            if (this.getExternalFilterOriginalFrameConfigAvgMs() > 0.1) {
                map.put("external_filter_original_frame_config_avg_ms", roundToFourDecimals(this.getExternalFilterOriginalFrameConfigAvgMs()));
                map.put("external_filter_original_frame_config_p5_ms", roundToFourDecimals(this.getExternalFilterOriginalFrameConfigPercentile5Ms()));
                map.put("external_filter_original_frame_config_p50_ms", roundToFourDecimals(this.getExternalFilterOriginalFrameConfigPercentile50Ms()));
                map.put("external_filter_original_frame_config_p95_ms", roundToFourDecimals(this.getExternalFilterOriginalFrameConfigPercentile95Ms()));
            }

            // The processed frame groups are likewise gated one by one, independently of the
            // original frame groups above.
            if (this.getExternalFilterProcessedFrameDataAvgMs() > 0.1) {
                map.put("external_filter_processed_frame_data_avg_ms", roundToFourDecimals(this.getExternalFilterProcessedFrameDataAvgMs()));
                map.put("external_filter_processed_frame_data_p5_ms", roundToFourDecimals(this.getExternalFilterProcessedFrameDataPercentile5Ms()));
                map.put("external_filter_processed_frame_data_p50_ms", roundToFourDecimals(this.getExternalFilterProcessedFrameDataPercentile50Ms()));
                map.put("external_filter_processed_frame_data_p95_ms", roundToFourDecimals(this.getExternalFilterProcessedFrameDataPercentile95Ms()));
            }

            if (this.getExternalFilterProcessedFrameConfigAvgMs() > 0.1) {
                map.put("external_filter_processed_frame_config_avg_ms", roundToFourDecimals(this.getExternalFilterProcessedFrameConfigAvgMs()));
                map.put("external_filter_processed_frame_config_p5_ms", roundToFourDecimals(this.getExternalFilterProcessedFrameConfigPercentile5Ms()));
                map.put("external_filter_processed_frame_config_p50_ms", roundToFourDecimals(this.getExternalFilterProcessedFrameConfigPercentile50Ms()));
                map.put("external_filter_processed_frame_config_p95_ms", roundToFourDecimals(this.getExternalFilterProcessedFrameConfigPercentile95Ms()));
            }

            // The raw group is written only when its own average exceeds the threshold, whatever
            // the other external filter groups hold.
            if (this.getExternalFilterRawAvgMs() > 0.1) {
                map.put("external_filter_raw_avg_ms", roundToFourDecimals(this.getExternalFilterRawAvgMs()));
                map.put("external_filter_raw_p5_ms", roundToFourDecimals(this.getExternalFilterRawPercentile5Ms()));
                map.put("external_filter_raw_p50_ms", roundToFourDecimals(this.getExternalFilterRawPercentile50Ms()));
                map.put("external_filter_raw_p95_ms", roundToFourDecimals(this.getExternalFilterRawPercentile95Ms()));
            }

            // For example, an mv average of 0.08 ms with a p95 of 0.5 ms leaves out all four mv
            // keys, the large p95 included, because only the average is compared.
            if (this.getMvFilterAvgMs() > 0.1) {
                map.put("mv_filter_avg_ms", roundToFourDecimals(this.getMvFilterAvgMs()));
                map.put("mv_filter_p5_ms", roundToFourDecimals(this.getMvFilterPercentile5Ms()));
                map.put("mv_filter_p50_ms", roundToFourDecimals(this.getMvFilterPercentile50Ms()));
                map.put("mv_filter_p95_ms", roundToFourDecimals(this.getMvFilterPercentile95Ms()));
            }

            // With an average of 2.345678 ms, westeros_filter_avg_ms is written as 2.3457.
            if (this.getWesterosFilterAvgMs() > 0.1) {
                map.put("westeros_filter_avg_ms", roundToFourDecimals(this.getWesterosFilterAvgMs()));
                map.put("westeros_filter_p5_ms", roundToFourDecimals(this.getWesterosFilterPercentile5Ms()));
                map.put("westeros_filter_p50_ms", roundToFourDecimals(this.getWesterosFilterPercentile50Ms()));
                map.put("westeros_filter_p95_ms", roundToFourDecimals(this.getWesterosFilterPercentile95Ms()));
            }

            // Keys of a skipped group are absent rather than 0, so a reader should treat a missing
            // filter key as no recorded cost.
            return map;
        } catch (Exception e) {
            // The failure is logged with the EditorSdk2 tag and the exception itself. The caller
            // gets Collections.emptyMap, which rejects any later put.
            EditorSdkLogger.e("EditorSdk2", "RenderStats Exception in serializeToMap", e);
            return Collections.emptyMap();
        }
    }
}
