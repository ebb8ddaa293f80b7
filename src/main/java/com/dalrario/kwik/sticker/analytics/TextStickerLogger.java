/*
 * Reports a text-sticker edit save to both LogReporter and Kanas under the same event name, with
 * the apply-to-all flag as its only parameter.
 */
package com.dalrario.kwik.sticker.analytics;

import com.dalrario.kwik.log.LogParams;
import com.dalrario.kwik.log.event.LogReporter;
import com.kwai.kanas.Kanas;
import com.kwai.kanas.event.KanasEvent;

public final class TextStickerLogger {

  public static void logEditSave(boolean applyToAll) {
    // One params string is built here and reused for both trackers.
    String params =
      LogParams.newBuilder()
        .put("is_apply_all", applyToAll)
        .build()
        .toString();

    // elog
    LogReporter.newClickLogBuilder()
      .withAction(1)
      .withName("CLICK_TEXT_STICKER_EDIT_SAVE")
      .setClientExtra(params)
      .send();

    // klog
    Kanas.get().addEvent(KanasEvent.builder().setName("CLICK_TEXT_STICKER_EDIT_SAVE").setParams(params).build());
  }
}
