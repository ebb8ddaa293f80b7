package com.dalrario.kwik.camerasdk;

/**
 * Callback that receives statistics reported as one JSON-formatted string.
 */
public interface StatsCallback {
    void onReportJsonStats(String jsonStats);
}
