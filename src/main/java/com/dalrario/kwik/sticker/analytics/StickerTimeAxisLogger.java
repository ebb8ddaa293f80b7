/*
 * Reports a save on the sticker time-axis screen to both LogReporter and Kanas under one event
 * name, carrying whether the sticker timing was adjusted.
 */
package com.dalrario.kwik.sticker.analytics;

import com.dalrario.kwik.log.LogParams;
import com.dalrario.kwik.log.event.LogReporter;
import com.kwai.kanas.Kanas;
import com.kwai.kanas.event.KanasEvent;

public final class StickerTimeAxisLogger {

  public static void logAdjustSave(boolean changed) {
    // The flag is built into one params string that both events share.
    String params =
      LogParams.newBuilder()
        .put("has_adjust_sticker_time", changed)
        .build()
        .toString();

    // elog
    LogReporter.newClickLogBuilder()
      .withPage(259)
      .withAction(1)
      .withName("CLICK_STICKER_TIME_AXIS_SAVE")
      .setClientExtra(params)
      .send();

    // klog
    Kanas.get().addEvent(KanasEvent.builder().setName("CLICK_STICKER_TIME_AXIS_SAVE").setParams(params).build());
  }
}
