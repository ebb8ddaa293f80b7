/*
 * Bundles an export task's unit stats, its per-decoder and per-render stats, and the SDK version.
 * serializeToMap uses the unit's own map as the base, adds the lists and version to it, and nests
 * the result under the single key "export_task_stat".
 */
package com.kwai.video.editorsdk2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

class ExportTaskStatsInfoImpl implements ExportTaskStatsInfo {
  private ExportTaskStatsUnit statsUnit;
  private List<ExportTaskDecoderStats> decoderStats;
  private List<ExportTaskRenderStats> renderStats;

  ExportTaskStatsInfoImpl(ExportTaskStatsUnit exportTaskStatsUnit, List<ExportTaskDecoderStats> exportTaskDecoderStats, List<ExportTaskRenderStats> exportTaskRenderStats)
  {
    statsUnit = exportTaskStatsUnit;
    decoderStats = exportTaskDecoderStats;
    renderStats = exportTaskRenderStats;
  }

  @Override
  public ExportTaskStatsUnit getExportTaskStatsUnit()
  {
    return statsUnit;
  }

  @Override
  public List<ExportTaskDecoderStats> getDecoderStats()
  {
    return decoderStats;
  }

  @Override
  public List<ExportTaskRenderStats> getRenderStats()
  {
    return renderStats;
  }

  @Override
  public String getEditorSDKVersion()
  {
    return EditorSdk2Utils.getSDKVersion();
  }

  @Override
  public Map<String, Object> serializeToMap() {

    // The unit's map is changed in place, so it must be mutable and the unit must not be null.
    Map<String, Object> unitsAndDecoderStatsMap = getExportTaskStatsUnit().serializeToMap();

    List<ExportTaskDecoderStats> decoderStats = getDecoderStats();

    // A null list leaves its key absent, while an empty list adds an empty list entry.
    if (null != decoderStats)
    {
      List decoderStatsList = new ArrayList();
      // Each element is serialized in list order, one map per stats object.
      for (int i = 0; i < decoderStats.size(); i++) {
        ExportTaskDecoderStats decoderStat = decoderStats.get(i);
        Map decoderStatMap = decoderStat.serializeToMap();
        decoderStatsList.add(decoderStatMap);
      }
      unitsAndDecoderStatsMap.put("decoder_stats", decoderStatsList);
    }

    List<ExportTaskRenderStats> renderStats = getRenderStats();

    if (null != renderStats)
    {
      List renderStatsList = new ArrayList();
      for (int k = 0; k < renderStats.size(); k++) {
        ExportTaskRenderStats renderStat = renderStats.get(k);
        Map renderStatMap = renderStat.serializeToMap();
        renderStatsList.add(renderStatMap);
      }
      unitsAndDecoderStatsMap.put("render_stats", renderStatsList);
    }

    String editor_sdk_version = getEditorSDKVersion();
    unitsAndDecoderStatsMap.put("editor_sdk_version", editor_sdk_version);
    Map<String, Object> wrappedExportTaskStats = new HashMap<>();
    // Example result: {"export_task_stat": {unit keys..., "decoder_stats": [...], "render_stats":
    // [...], "editor_sdk_version": ...}}.
    wrappedExportTaskStats.put("export_task_stat", unitsAndDecoderStatsMap);
    return wrappedExportTaskStats;
  }
}
