package com.dalrario.kwik.sticker.analytics;

import com.dalrario.kwik.log.LogParams;
import com.dalrario.kwik.log.event.LogReporter;
import com.kwai.kanas.Kanas;
import com.kwai.kanas.event.KanasEvent;

public final class StickerTimeAxisLogger {

  /**
   * The changed flag is reported as has_adjust_sticker_time.
   */
  public static void logAdjustSave(boolean changed) {
    // One string is shared by both reporters so their parameters cannot drift apart.
    String params =
      LogParams.newBuilder()
        .put("has_adjust_sticker_time", changed)
        .build()
        .toString();

    // elog
    LogReporter.newClickLogBuilder()
      .setPage(259)
      .setAction(1)
      .setName("CLICK_STICKER_TIME_AXIS_SAVE")
      .setParams(params)
      .log();

    // klog
    Kanas.get().addEvent(KanasEvent.builder().setName("CLICK_STICKER_TIME_AXIS_SAVE").setParams(params).build());
  }
}
