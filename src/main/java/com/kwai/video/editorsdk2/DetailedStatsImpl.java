package com.kwai.video.editorsdk2;

import com.kwai.video.editorsdk2.model.nano.EditorSdk2;

import java.util.List;

class DetailedStatsImpl implements PreviewPlayerDetailedStats {
    private final List<PreviewPlayerDecoderStats> decoderStats;
    private final List<PreviewPlayerRenderStats> renderStats;
    private final EditorSdk2.PrivatePlayerSeekDetailedStats seekStats;

    DetailedStatsImpl(List<PreviewPlayerDecoderStats> decoderStats, List<PreviewPlayerRenderStats> renderStats,
            EditorSdk2.PrivatePlayerSeekDetailedStats seekStats) {
        this.decoderStats = decoderStats;
        this.renderStats = renderStats;
        this.seekStats = seekStats;
    }
}
