package com.dalrario.kwik.edit.clip.log;

import com.dalrario.kwik.edit.clip.export.ClipExportState;
import com.dalrario.kwik.log.builder.event.LogReporter;
import com.dalrario.kwik.log.builder.event.ReportBuilder;
import com.kwai.video.editorsdk2.PreviewPlayer;

/**
 * Logs of the clip page: the start of a clip, its result and the first frame the player drew.
 */
public final class ClipStats {
  private static final String CLIP_ACTION = "CLIP_VIDEO";

  private ClipStats() {
  }

  public static void logStart() {
    LogReporter.newTaskEvent().setAction(CLIP_ACTION).setStatus(1).log();
  }

  /**
   * The result is the status of the task: 7 clipped, 8 refused as too short, 9 cancelled. The
   * error message is only attached when there is one.
   */
  public static void logResult(int result, ClipExportState state, int clipType, int sourceMode,
      long costMs, String errorMessage) {
    ReportBuilder builder = LogReporter.newTaskEvent()
        .setAction(CLIP_ACTION)
        .setStatus(result)
        .setType(clipType)
        .setSource(sourceMode)
        .setDuration(costMs)
        .setParams("clip_start=" + state.result.mClipStartTime
            + "&clip_end=" + state.result.mClipEndTime
            + "&duration=" + state.duration
            + "&has_audio=" + state.hasAudio);
    if (errorMessage != null) {
      builder.setMessage(errorMessage);
    }
    builder.log();
  }

  public static void logFirstFrame(PreviewPlayer player, long costMs) {
    LogReporter.newTimingLogBuilder()
        .setAction("CLIP_FIRST_FRAME")
        .setDuration(costMs)
        .setParams("current_time=" + player.getCurrentTime())
        .log();
  }
}
