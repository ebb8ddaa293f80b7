/*
 * Groups per-thumbnail timing stats with thumbnail decoder stats. Both lists are flattened into
 * one map by asking each element for its own serializeToMap result. The SDK version getter is not
 * part of that map.
 */
package com.kwai.video.editorsdk2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

class ThumbnailStatsInfoImpl implements ThumbnailStatsInfo
{

    private List<ThumbnailUnitStats> thumbnailStats;
    private List<ThumbnailGeneratorDecoderStats> thumbnailDecoderStats;

    /**
     * Keeps both list references without copying, so serializeToMap reflects the lists' contents
     * at the time it is called.
     */
    ThumbnailStatsInfoImpl(List<ThumbnailUnitStats> thumbnailStats, List<ThumbnailGeneratorDecoderStats> thumbnailDecoderStats) {
        this.thumbnailStats = thumbnailStats;
        this.thumbnailDecoderStats = thumbnailDecoderStats;
    }

    @Override
    public List<ThumbnailUnitStats> getThumbnailStats() {
        return thumbnailStats;
    }

    @Override
    public List<ThumbnailGeneratorDecoderStats> getThumbnailDecoderStats() {
        return thumbnailDecoderStats;
    }

    @Override
    public String getEditorSDKVersion() {
        return EditorSdk2Utils.getSDKVersion();
    }

    @Override
    public Map<String, Object> serializeToMap() {
        List<ThumbnailUnitStats> thumbnailDataList = this.getThumbnailStats();
        Map<String, Object> thumbnailStatsInfoMap = new HashMap<>();

        List<Map<String, Object>> thumbnailList = new ArrayList<>();
        // Order is preserved. An element whose serializeToMap returns null, as
        // ThumbnailUnitStatsImpl does for a missing record, adds a null entry. A null list throws
        // here, since this method catches nothing.
        for (int index = 0; index < thumbnailDataList.size(); index++) {
            thumbnailList.add(thumbnailDataList.get(index).serializeToMap());
        }
        thumbnailStatsInfoMap.put("thumbnail_stats", thumbnailList);

        List<ThumbnailGeneratorDecoderStats> thumbnailDecoderDataList = this.getThumbnailDecoderStats();
        List<Map<String, Object>>  thumbnailDecoderDataMapList = new ArrayList<>();
        for (int index = 0; index < thumbnailDecoderDataList.size(); index++) {
            // Decoder entries are serialized the same way and stored under decoder_stats, beside
            // thumbnail_stats, in the same outer map.
            thumbnailDecoderDataMapList.add(thumbnailDecoderDataList.get(index).serializeToMap());
        }
        thumbnailStatsInfoMap.put("decoder_stats", thumbnailDecoderDataMapList);
        return thumbnailStatsInfoMap;
    }
}
