/*
 * Reports icon-sticker clicks to two analytics trackers at once: each method sends a click event
 * through LogReporter and the same event name through Kanas, so both streams record the same
 * actions.
 */
package com.dalrario.kwik.sticker.analytics;

import com.dalrario.kwik.log.LogParams;
import com.dalrario.kwik.log.event.LogReporter;
import com.kwai.kanas.Kanas;
import com.kwai.kanas.event.KanasEvent;

public final class IconStickerLogger {

  public static void logTabClick(String tabName) {
    // The tab name is serialized once, and the same string is attached to both events.
    String params =
      LogParams.newBuilder().put("tab_name", tabName).build().toString();

    // elog
    LogReporter.newClickLogBuilder()
      .withAction(1)
      .withName("CLICK_ICON_STICKER_TAB")
      .setClientExtra(params)
      .send();

    //klog
    Kanas.get().addEvent(KanasEvent.builder().setName("CLICK_ICON_STICKER_TAB").setParams(params).build());
  }

  public static void logEditSave() {
    // elog
    LogReporter.newClickLogBuilder()
      .withAction(1)
      .withName("CLICK_ICON_STICKER_EDIT_SAVE")
      .send();

    // klog
    Kanas.get().addSimpleEvent("CLICK_ICON_STICKER_EDIT_SAVE");
  }
}
