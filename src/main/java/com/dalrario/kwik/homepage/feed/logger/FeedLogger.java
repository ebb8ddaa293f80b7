/*
 * Sends home page guide impressions and clicks to two logging paths at once. Each method builds
 * one LogParams set and sends its string form through LogReporter, as a timing log for shows and a
 * click log for clicks. The same string also goes to Kanas, as an element event for shows and a
 * plain event for clicks.
 */
package com.dalrario.kwik.homepage.feed.logger;

import com.dalrario.kwik.log.LogParams;
import com.dalrario.kwik.log.event.LogReporter;
import com.kwai.kanas.Kanas;
import com.kwai.kanas.event.ElementEvent;
import com.kwai.kanas.event.KanasEvent;

public final class FeedLogger {

  public static void showGuide(final int index, final String title) {
    final LogParams params = LogParams.newBuilder()
        .put("element_type", "featured_item")
        .put("element_index", index)
        .put("element_id", title)
        .build();
    LogReporter.newTimingLogBuilder()
        .setClientCarrier("SHOW_HOME_PAGE_GUIDE")
        .setClientExtra(params.toString())
        .send();
    ElementEvent event = ElementEvent.newBuilder()
        .setAction("SHOW_HOME_PAGE_GUIDE")
        .setParams(params.toString())
        .build();
    Kanas.getInstance().logElementEvent(event);
  }

  public static void clickGuide(int index, String title) {
    final LogParams params = LogParams.newBuilder()
        .put("element_type", "featured_item")
        .put("element_index", index)
        .put("element_id", title)
        .build();

    LogReporter.newClickLogBuilder()
        .setClientCarrier("CLICK_HOME_PAGE_GUIDE")
        .setClientExtra(params.toString())
        .send();
    KanasEvent event = KanasEvent.newBuilder()
        .setAction("CLICK_HOME_PAGE_GUIDE")
        .setParams(params.toString())
        .build();
    Kanas.getInstance().logEvent(event);
  }

  /**
   * This shares the CLICK_HOME_PAGE_GUIDE action with clickGuide, so only element_type see_all and
   * the absent index and id tell the two apart in the logged params.
   */
  public static void clickSeeAll() {
    final LogParams params = LogParams.newBuilder()
        .put("element_type", "see_all")
        .build();
    LogReporter.newClickLogBuilder()
        .setClientCarrier("CLICK_HOME_PAGE_GUIDE")
        .setClientExtra(params.toString())
        .send();
    KanasEvent event = KanasEvent.newBuilder()
        .setAction("CLICK_HOME_PAGE_GUIDE")
        .setParams(params.toString())
        .build();
    Kanas.getInstance().logEvent(event);
  }
}
