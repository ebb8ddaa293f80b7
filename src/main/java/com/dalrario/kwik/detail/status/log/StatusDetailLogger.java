/*
 * Reports detail-page clicks to two logging sinks at once: a LogReporter click log named by
 * element, and a Kanas event. On the click log the value encodes locality, 1.0 for a local feed
 * and 2.0 otherwise. The Kanas event carries the same flag as JSON, so logPost(true) sends
 * {"is_local":true}.
 */
package com.dalrario.kwik.detail.status.log;

import com.google.gson.JsonObject;
import com.dalrario.kwik.log.builder.event.LogReporter;
import com.kwai.kanas.Kanas;
import com.kwai.kanas.event.KanasEvent;

public final class StatusDetailLogger {

  /** -- 点击下载（下载） */
  public static void logDownload(boolean isLocalFeed) {
    LogReporter.newClickLogBuilder()
        .setType(1)
        .setElementName("CLICK_DETAIL_DOWNLOAD")
        .setValue(isLocalFeed ? 1.0 : 2.0)
        .report();

    JsonObject jo = new JsonObject();
    jo.addProperty("is_local", isLocalFeed);
    KanasEvent regBtnEvent =
        KanasEvent.builder().name("CLICK_DETAIL_DOWNLOAD").params(jo.toString()).build();
    Kanas.getInstance().logEvent(regBtnEvent);
  }

  /** -- 点击分享（详情页分享按钮） */
  public static void logShare(boolean isLocalFeed) {
    LogReporter.newClickLogBuilder()
        .setType(1)
        .setElementName("CLICK_DETAIL_SHARE")
        .setValue(isLocalFeed ? 1.0 : 2.0)
        .report();

    JsonObject jo = new JsonObject();
    jo.addProperty("is_local", isLocalFeed);
    String content = jo.toString();
    // Kanas gets the generic name CLICK_SHARE here rather than the click-log element name, the
    // same name the WhatsApp share uses.
    KanasEvent regBtnEvent = KanasEvent.builder().name("CLICK_SHARE").params(content).build();
    Kanas.getInstance().logEvent(regBtnEvent);
  }

  /** -- 点击WhatsApp分享（内容分发 - WhatsApp） */
  public static void logWhatsappShare(boolean isLocalFeed) {
    LogReporter.newClickLogBuilder()
        .setType(1)
        .setElementName("CLICK_DETAIL_WHATSAPPSHARE")
        .setValue(isLocalFeed ? 1.0 : 2.0)
        .report();

    JsonObject jo = new JsonObject();
    jo.addProperty("is_local", isLocalFeed);
    // The platform key is what tells this event apart from the top share, which uses the same
    // CLICK_SHARE name; the value sent is "WHATSAPP".
    jo.addProperty("platform", "whatsapp".toUpperCase());
    String content = jo.toString();
    KanasEvent regBtnEvent = KanasEvent.builder().name("CLICK_SHARE").params(content).build();
    Kanas.getInstance().logEvent(regBtnEvent);
  }

  /** -- 点击发布（内容分发 - 发布） */
  public static void logPost(boolean isLocalFeed) {
    LogReporter.newClickLogBuilder()
        .setType(1)
        .setElementName("CLICK_DETAIL_POST")
        .setValue(isLocalFeed ? 1.0 : 2.0)
        .report();

    JsonObject jo = new JsonObject();
    jo.addProperty("is_local", isLocalFeed);
    KanasEvent regBtnEvent =
        KanasEvent.builder().name("CLICK_DETAIL_POST").params(jo.toString()).build();
    Kanas.getInstance().logEvent(regBtnEvent);
  }

  /** -- 点击删除（删除按钮） */
  public static void logDelete() {
    // Delete carries no locality: the click log has no value and the Kanas event is logged by name
    // alone, without params.
    LogReporter.newClickLogBuilder().setType(1).setElementName("CLICK_DETAIL_DELETE").report();

    Kanas.getInstance().logEvent("CLICK_DETAIL_DELETE");
  }
}
