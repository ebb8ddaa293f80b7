/*
 * Exposes a list of realtime stats snapshots and turns it into JSON: getJson maps each snapshot
 * through serializeToMap, gathers the resulting maps under one key and serializes that map with
 * Gson.
 */
package com.kwai.video.editorsdk2;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

class PreviewQosInfoImpl implements PreviewPlayerQosInfo {
    private List<PreviewPlayerRealtimeStatsInfo> realtimeStats;

    PreviewQosInfoImpl(List<PreviewPlayerRealtimeStatsInfo> stats) {
      realtimeStats = stats;
    }

    @Override
    public List<PreviewPlayerRealtimeStatsInfo> getRealtimeStats() {
      return realtimeStats;
    }

    @Override
    public String getJson() {
      // An empty list yields an empty string rather than a JSON object holding an empty array.
      if (realtimeStats.isEmpty()) return "";
      Map<String, Object> qosMap = new HashMap<>();
      List<Map<String, Object>> list = new ArrayList<>();
      for (int i = 0; i < realtimeStats.size(); i++)
        list.add(realtimeStats.get(i).serializeToMap());
      qosMap.put("editor_qos_stats", list);
      return new Gson().toJson(qosMap);
    }
}
