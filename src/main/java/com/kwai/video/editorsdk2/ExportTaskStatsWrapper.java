/*
 * Exposes a PrivateExportTaskStats record through ExportTaskStatsUnit, with each getter reading
 * its field straight through. serializeToMap flattens the record into a map keyed by snake_case
 * names for reporting. Timing and cost figures are rounded to four decimals, while fps, bitrate,
 * sizes, flags, counts and strings are stored as they are. The three fmp4 timing entries are added
 * only when the export format is exactly "fmp4". A null record yields null, and an exception while
 * building yields an empty map.
 */
package com.kwai.video.editorsdk2;

import com.kwai.video.editorsdk2.logger.EditorSdkLogger;
import com.kwai.video.editorsdk2.model.nano.EditorSdk2;

import java.util.Collections;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/** Wrap EditorSdk2.PrivateExportTaskStats */
class ExportTaskStatsWrapper implements ExportTaskStatsUnit {
  /**
   * May be null. Only serializeToMap checks for that; the getters expect a record to be present.
   */
  private EditorSdk2.PrivateExportTaskStats stats;

  ExportTaskStatsWrapper(EditorSdk2.PrivateExportTaskStats taskStats) {
    stats = taskStats;
  }

  /**
   * Formats with Locale.US so the decimal separator is '.', which parseDouble requires. For
   * example, 1.234567 becomes "1.2346" and then 1.2346; under a comma locale the text "1,2346"
   * would not parse.
   */
  private double roundToFourDecimals(final double d) {
    return Double.parseDouble(String.format(Locale.US, "%.4f", d));
  }
  @Override
  public double getTotalCostSec() {
    return stats.totalCostSec;
  }
  @Override
  public double getStartupCostSec() {
    return stats.startupCostSec;
  }

  @Override
  public double getEncodeCostSec() {
    return stats.encodeCostSec;
  }

  @Override
  public double getDecodeCostSec() {
    return stats.decodeCostSec;
  }

  @Override
  public double getRenderCostSec() {
    return stats.renderCostSec;
  }

  @Override
  public double getExportDurationSec() {
    return stats.exportDurationSec;
  }

  @Override
  public double getExportFps() {
    return stats.exportFps;
  }

  @Override
  public double getExportVideoBitrate() {
    return stats.exportVideoBitrate;
  }

  @Override
  public String getExportFormat() {
    return stats.exportFormat;
  }

  @Override
  public int getExportWidth() {
    return stats.exportWidth;
  }

  @Override
  public int getExportHeight() {
    return stats.exportHeight;
  }

  @Override
  public boolean isSkipTranscode() {
    return stats.skipTranscode;
  }

  @Override
  public boolean isRenderPassthrough() {
    return stats.renderPassThrough;
  }

  @Override
  public String getEncoderType() {
    return stats.encoderType;
  }

  @Override
  public String getEncoderCodec() {
    return stats.encoderCodec;
  }

  @Override
  public double getAudioPreProcessSec() {
    return stats.audioPreprocessCostSec;
  }

  @Override
  public double getFmp4WriteFileSec() {
    return stats.fmp4WriteFileCostSec;
  }

  @Override
  public double getFmp4RemuxSec() {
    return stats.fmp4RemuxCostSec;
  }

  @Override
  public int getDroppedFrameCount() {
    return stats.droppedFrameCount;
  }

  @Override
  public double getPsnr() {
    return stats.psnr;
  }

  @Override
  public boolean hasInterIntraCost() {
    return stats.hasInterIntraCost;
  }

  @Override
  public double getIntraCost() {
    return stats.intraCost;
  }

  @Override
  public double getInterCost() {
    return stats.interCost;
  }

  @Override
  public boolean isReTranscode() {
    return stats.isReTranscode;
  }

  @Override
  public boolean isKwaiPhotoMovie() {
    return stats.isKwaiPhotoMovie;
  }

  @Override
  public double getIntercostThreshold() {
    return stats.intercostThreshold;
  }

  @Override
  public int getResetEncoder() {
    return stats.resetEncoder;
  }

  @Override
  public boolean isCanceled() {
    return stats.isCanceled;
  }

  @Override
  public int errorType() {
    return stats.errorType;
  }

  @Override
  public Map<String, Object> serializeToMap() {
    // A missing record returns null, which callers can tell apart from the empty map returned
    // after an exception.
    if (stats == null) {
      return null;
    }
    try {
      // Values are boxed into Double, Integer, Boolean or String according to each getter's return
      // type.
      Map<String, Object> taskMap = new HashMap<>();

      taskMap.put("total_cost_sec", roundToFourDecimals(getTotalCostSec()));
      taskMap.put("startup_cost_sec", roundToFourDecimals(getStartupCostSec()));
      taskMap.put("decode_cost_sec", roundToFourDecimals(getDecodeCostSec()));
      taskMap.put("encode_cost_sec", roundToFourDecimals(getEncodeCostSec()));
      taskMap.put("render_cost_sec", roundToFourDecimals(getRenderCostSec()));
      taskMap.put("export_duration_sec", roundToFourDecimals(getExportDurationSec()));
      // fps and bitrate are stored unrounded, unlike the cost and timing values.
      taskMap.put("export_fps", getExportFps());
      taskMap.put("export_video_bitrate", getExportVideoBitrate());
      taskMap.put("export_format", getExportFormat());
      taskMap.put("export_width", getExportWidth());
      taskMap.put("export_height", getExportHeight());
      taskMap.put("skip_transcode", isSkipTranscode());
      taskMap.put("render_pass_through", isRenderPassthrough());
      taskMap.put("encoder_type", getEncoderType());
      taskMap.put("encoder_codec", getEncoderCodec());
      taskMap.put("dropped_frame_count", getDroppedFrameCount());
      taskMap.put("psnr", roundToFourDecimals(getPsnr()));
      taskMap.put("has_inter_intra_cost", hasInterIntraCost());
      taskMap.put("intra_cost", roundToFourDecimals(getIntraCost()));
      taskMap.put("inter_cost", roundToFourDecimals(getInterCost()));
      taskMap.put("is_re_transcode", isReTranscode());
      taskMap.put("is_kwai_photo_movie", isKwaiPhotoMovie());
      taskMap.put("intercost_threshold", roundToFourDecimals(getIntercostThreshold()));
      taskMap.put("reset_encoder", getResetEncoder());
      taskMap.put("is_canceled", isCanceled());
      taskMap.put("error_type", errorType());

      // For any other format these three keys are absent rather than zero. A null export format
      // throws here and ends in the empty map below.
      if (getExportFormat().equals("fmp4")) {
        taskMap.put("audio_preprocess_cost_sec", roundToFourDecimals(getAudioPreProcessSec()));
        taskMap.put("fmp4_write_file_cost_sec", roundToFourDecimals(getFmp4WriteFileSec()));
        taskMap.put("fmp4_remux_cost_sec", roundToFourDecimals(getFmp4RemuxSec()));
      }
      return taskMap;
    } catch (Exception e) {
      EditorSdkLogger.e(
          "EditorSdk2", "ExportTaskStats Exception in serializeToMap", e);
    }
    // Reached only after an exception; the partly filled map is discarded.
    return Collections.emptyMap();
  }
}
