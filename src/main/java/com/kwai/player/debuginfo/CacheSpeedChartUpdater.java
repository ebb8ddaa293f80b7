package com.kwai.player.debuginfo;

import android.content.res.Resources;

import com.beiing.leafchart.LeafLineChart;

import java.util.ArrayList;
import java.util.List;

import tv.danmaku.ijk.media.player.R;

/**
 * Keeps the last MAX_POINTS download speeds (KB/s) and redraws the chart with each new one, the
 * oldest dropping off the left.
 */
class CacheSpeedChartUpdater {
    static final int MAX_POINTS = 30;

    private final LeafLineChart chart;
    private final List<Float> points = new ArrayList<>();

    CacheSpeedChartUpdater(Resources resources, LeafLineChart chart) {
        this.chart = chart;
        chart.setLineColor(resources.getColor(R.color.debug_info_download_status_downloading));
    }

    void addSpeedPoint(long kbytesPerSecond) {
        if (points.size() == MAX_POINTS) {
            points.remove(0);
        }
        points.add((float) kbytesPerSecond);
        chart.setPoints(points);
        chart.show();
    }
}
