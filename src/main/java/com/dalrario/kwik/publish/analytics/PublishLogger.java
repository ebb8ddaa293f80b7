/*
 * Records publish-screen user actions to two analytics channels. Every public method sends a click
 * log through LogReporter, and all but logTurnLocationClick also send a Kanas action or event.
 * Plain clicks go through logEventWithCode, which attaches only an action name and a numeric code.
 * Toggle-style clicks instead report a status and build a Kanas event whose params carry the
 * chosen state. The class keeps no state, so its methods can be called in any order.
 */
package com.dalrario.kwik.publish.analytics;

import com.dalrario.kwik.log.LogParams;
import com.dalrario.kwik.log.analytics.AnalyticsEvents;
import com.dalrario.kwik.log.builder.event.LogReporter;
import com.kuaishou.client.log.stat.packages.nano.ClientStat.ClientStat2;
import com.kuaishou.client.log.stat.packages.nano.ClientStat.CoverFinishPackage;
import com.kuaishou.client.log.event.packages.nano.ClientEvent.ClientPageMessage;
import com.kwai.kanas.Kanas;
import com.kwai.kanas.event.KanasEvent;

public final class PublishLogger {

  public static void logBackClick() {
    logEventWithCode("post_back", 48);
    Kanas.get().logAction("CLICK_BACK");
  }

  public static void logCoverClick() {
    logEventWithCode("post_cover", 48);
    Kanas.get().logAction("CLICK_CHANGE_COVER");
  }

  public static void logCoverGuideClick() {
    logEventWithCode("post_cover_guide", 48);
    Kanas.get().logAction("CLICK_CHANGE_COVER_GUIDE");
  }

  public static void logPublishClick() {
    logEventWithCode("post_publish", 48);
    // Publish is the only click here that also fires AnalyticsEvents.logVideoUpload, a third
    // channel.
    AnalyticsEvents.logVideoUpload();
    Kanas.get().logAction("CLICK_POST");
  }

  public static void logAddTopicClick() {
    logEventWithCode("post_add_topic", 1381);
    Kanas.get().logAction("CLICK_ADD_TAG");
  }

  /**
   * type is passed through unchanged as the click status. For the Kanas params only 1 maps to
   * CHECKED; any other value, such as 0 or 2, maps to UNCHECKED.
   */
  public static void logSaveToAlbumClick(int type) {
    LogReporter.newClickLogBuilder().type(1).status(type).elementAction("CLICK_SAVE_TO_ALBUM").report();

    String params = LogParams.newBuilder()
        .put("status", (type == 1 ? "CHECKED" : "UNCHECKED"))
        .build().toString();
    KanasEvent event = KanasEvent.builder()
        .params(params)
        .action("CLICK_SAVE_TO_ALBUM")
        .build();
    Kanas.get().logEvent(event);
  }

  /**
   * Reports only through LogReporter; no Kanas event is sent for this click.
   */
  public static void logTurnLocationClick(int type) {
    LogReporter.newClickLogBuilder().type(1).status(type).elementAction("CLICK_TURN_LOCATION").report();
  }

  public static void logReeditClick(boolean ret) {
    // Maps the boolean to a status code, true to 1 and false to 2. The Kanas params keep the raw
    // boolean as the string "true" or "false".
    int type = 2;
    if (ret) {
      type = 1;
    }

    LogReporter.newClickLogBuilder().type(1).status(type).elementAction("CLICK_REEDIT").report();

    String params = LogParams.newBuilder()
        .put("reedit", String.valueOf(ret))
        .build().toString();
    KanasEvent event = KanasEvent.builder()
        .action("CLICK_REEDIT")
        .params(params)
        .build();
    Kanas.get().logEvent(event);
  }

  public static void logSaveDraftClick() {
    logEventWithCode("video_post_save_draft", 1198);
    Kanas.get().logAction("CLICK_SAVE_DRAFT");
  }

  /**
   * coverTime is sent twice: as the string value of the cover-finish package tagged save, and as
   * the time param of a Kanas CLICK_CONFIRM event named change_cover.
   */
  public static void logConfirmCoverClick(final double coverTime) {
    PublishLogger.reportCoverFinish(coverTime, "save");

    String params = LogParams.newBuilder()
        .put("name", "change_cover")
        .put("time", coverTime)
        .build().toString();
    KanasEvent event = KanasEvent.builder()
        .action("CLICK_CONFIRM")
        .params(params)
        .build();
    Kanas.get().logEvent(event);
  }

  /**
   * Mirrors logConfirmCoverClick, but tags the cover-finish package with cancel and sends
   * CLICK_CANCEL.
   */
  public static void logCancelCoverClick(final double coverTime) {
    PublishLogger.reportCoverFinish(coverTime, "cancel");

    String params = LogParams.newBuilder()
        .put("name", "change_cover")
        .put("time", coverTime)
        .build().toString();
    KanasEvent event = KanasEvent.builder()
        .action("CLICK_CANCEL")
        .params(params)
        .build();
    Kanas.get().logEvent(event);
  }

  /**
   * isConfirm carries the action string itself (save or cancel), not a flag. The time is stored
   * via String.valueOf, so 1.5 becomes "1.5", and the package travels inside a ClientStat2 on a
   * cover_finish click log.
   */
  private static void reportCoverFinish(final double coverTime, final String isConfirm) {
    CoverFinishPackage eventPackage = new CoverFinishPackage();
    eventPackage.type = 9;
    eventPackage.action = isConfirm;
    eventPackage.value = String.valueOf(coverTime);

    ClientStat2 clientStat = new ClientStat2();
    clientStat.coverFinishPackage = eventPackage;
    LogReporter.newClickLogBuilder().action("cover_finish").code(404).statPackage(clientStat).report();
  }

  /**
   * Shared by the plain click methods: builds a click log with only an action name and code, and
   * no status or element action.
   */
  private static void logEventWithCode(String action, int code) {
    LogReporter.newClickLogBuilder().action(action).code(code).report();
  }

  /**
   * tag is used as the page name in both channels. It fills the ClientPageMessage for LogReporter
   * and is logged as a Kanas page before the Kanas event for action is sent.
   */
  public static void logTaggedAction(String tag, String action) {
    ClientPageMessage pageMessage = new ClientPageMessage();
    pageMessage.pageName = tag;
    LogReporter.newClickLogBuilder().pageMessage(pageMessage).elementAction(action).report();
    Kanas.get().logPage(tag);
    Kanas.get().logEvent(KanasEvent.builder().action(action).build());
  }
}
