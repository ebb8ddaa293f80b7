/*
 * Wraps one native realtime stats message, answering each getter straight from its fields, and
 * flattens it into a nested map for JSON output. serializeToMap copies the scalar fields under
 * snake_case keys, rounds the fractional ones to four decimals and adds the creation time. When
 * per-allocation memory records exist, it also lists them along with a running byte total. The
 * whole map sits under a single top-level key, so a caller can collect several snapshots side by
 * side.
 */
package com.kwai.video.editorsdk2;

import com.kwai.video.editorsdk2.logger.EditorSdkLogger;
import com.kwai.video.editorsdk2.model.nano.EditorSdk2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

class RealtimeStatsInfoImpl implements PreviewPlayerRealtimeStatsInfo {
  private EditorSdk2.RealtimeStats stats;
  /**
   * Wall-clock milliseconds taken at construction and emitted as log_time, so each snapshot
   * carries the moment it was wrapped rather than the moment it was serialized.
   */
  private long logTime = 0;

  RealtimeStatsInfoImpl(EditorSdk2.RealtimeStats stat) {
    stats = stat;
    logTime = System.currentTimeMillis();
  }

  /**
   * Formats to four decimals and parses the text back, so 29.970021 becomes "29.9700" and then
   * 29.97; the fixed US locale keeps the decimal separator a dot, which parseDouble needs.
   */
  private double roundToFourDecimals(double input) {
    return Double.parseDouble(String.format(Locale.US, "%.4f", input));
  }

  @Override
  public int getSystemCpuUsage() { return stats.systemCpuUsage; }

  @Override
  public int getProcessCpuUsage() { return stats.processCpuUsage; }

  @Override
  public int getProcessMemorySize() { return stats.processMemorySizeKb; }

  @Override
  public double getRenderFps() { return stats.renderFps; }

  @Override
  public double getPlayFps() { return stats.playFps; }

  @Override
  public double getCurrentTrackFps() { return stats.currentTrackFps; }

  @Override
  public int getVideoBufferedFrameCount() { return stats.videoBufferedFrameCount; }

  @Override
  public int getAudioBufferedDataSizeKB() { return stats.audioBufferedDataSize; }

  @Override
  public boolean isPlayerPaused() { return stats.isPlayerPaused; };

  @Override
  public boolean isRenderPaused() { return stats.isRenderPaused; }

  @Override
  public int getDroppedFrameCount() { return stats.droppedFrameCount; }

  @Override
  public int getSeekCount() { return stats.seekCount; }

  @Override
  public double getPlayingDuration() { return stats.playingDuration; }

  @Override
  public double getCurrentDecoderTick() { return stats.currentDecoderTick; }

  @Override
  public Map<String, Object> serializeToMap(){
    // With no message there is nothing to serialize, so callers get null here, unlike the empty
    // map returned on failure.
    if (stats == null)
      return null;
    try {
      Map<String, Object> realtime = new HashMap<>();
      realtime.put("system_cpu_usage", getSystemCpuUsage());
      realtime.put("process_cpu_usage", getProcessCpuUsage());
      realtime.put("process_memory_size_KB", getProcessMemorySize());
      realtime.put("render_fps", roundToFourDecimals(getRenderFps()));
      realtime.put("play_fps", roundToFourDecimals(getPlayFps()));
      realtime.put("current_track_fps", roundToFourDecimals(getCurrentTrackFps()));
      realtime.put("current_decoder_tick", roundToFourDecimals(getCurrentDecoderTick()));
      realtime.put("video_buffered_frame_count", getVideoBufferedFrameCount());
      realtime.put("audio_buffered_data_KB", getAudioBufferedDataSizeKB());
      realtime.put("is_player_paused", isPlayerPaused());
      realtime.put("is_render_paused", isRenderPaused());
      realtime.put("dropped_frame_count", getDroppedFrameCount());
      realtime.put("seek_count", getSeekCount());
      realtime.put("playing_duration", roundToFourDecimals(getPlayingDuration()));
      realtime.put("log_time", logTime);

      // The memory section appears only when allocation records exist; with none, neither
      // memory_stats nor the total key is written.
      if (stats.allocatedMemoryStats.length > 0) {
        List<Map<String, Object>> list = new ArrayList<>();
        int frameTotal = 0;
        for (int i = 0; i < stats.allocatedMemoryStats.length; ++i) {
          Map<String, Object> stat = new HashMap<>();
          stat.put("tag", stats.allocatedMemoryStats[i].tag);
          stat.put("module_type", stats.allocatedMemoryStats[i].moduleType);
          stat.put("cpu_mem_byte", stats.allocatedMemoryStats[i].cpuMemoryInBytes);
          stat.put("gpu_mem_byte", stats.allocatedMemoryStats[i].gpuMemoryInBytes);
          // Each record's total is its GPU plus CPU bytes, so 1000 CPU bytes and 500 GPU bytes
          // give 1500.
          stat.put("total_mem_byte", stats.allocatedMemoryStats[i].gpuMemoryInBytes + stats.allocatedMemoryStats[i].cpuMemoryInBytes);
          // Zero counts as absent: task_id is emitted only for a nonzero id, and the asset size
          // only when both width and height are nonzero.
          if (stats.allocatedMemoryStats[i].taskId != 0)
            stat.put("task_id", stats.allocatedMemoryStats[i].taskId);
          if (stats.allocatedMemoryStats[i].assetWidth != 0 && stats.allocatedMemoryStats[i].assetHeight != 0) {
            stat.put("asset_width", stats.allocatedMemoryStats[i].assetWidth);
            stat.put("asset_height", stats.allocatedMemoryStats[i].assetHeight);
          }
          list.add(stat);
          // Running sum of every record's total, written after the loop as
          // allocated_frames_total_mem_bytes and accumulated in an int.
          frameTotal += stats.allocatedMemoryStats[i].gpuMemoryInBytes + stats.allocatedMemoryStats[i].cpuMemoryInBytes;
        }
        realtime.put("memory_stats", list);
        realtime.put("allocated_frames_total_mem_bytes", frameTotal);
      }

      Map<String,Object> result = new HashMap<>();
      result.put("preview_player_realtime", realtime);
      return result;
    } catch (Exception e) {
      // Any exception while reading the fields is logged and turned into an empty map, so one bad
      // snapshot still leaves an entry in a caller's list instead of propagating.
      EditorSdkLogger.e("EditorSdk2", "RealtimeStats Exception in serializeToMap", e);
      return Collections.emptyMap();
    }
  }
}
