package com.kwai.video.editorsdk2;

import java.util.List;
import java.util.Map;

public interface ExportTaskStatsInfo {
    ExportTaskStatsUnit getExportTaskStatsUnit();

    List<ExportTaskDecoderStats> getDecoderStats();

    List<ExportTaskRenderStats> getRenderStats();

    String getEditorSDKVersion();

    Map<String, Object> serializeToMap();
}
