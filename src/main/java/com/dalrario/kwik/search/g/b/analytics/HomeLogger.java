/*
 * Reports home page analytics for the daily selection cards and the hot search text. Each method
 * builds a LogParams set, then sends one action name with that params string to both LogReporter
 * and Kanas. Impressions use the timing builder and a Kanas show event. Taps use the click builder
 * and a Kanas click event. No state is kept between calls.
 */
package com.dalrario.kwik.search.g.b.analytics;

import com.dalrario.kwik.log.LogParams;
import com.dalrario.kwik.log.builder.event.LogReporter;
import com.kwai.kanas.Kanas;
import com.kwai.kanas.event.ElementEventBuilder;
import com.kwai.kanas.event.KanasEvent;

public final class HomeLogger {

    /* Daily Selection */
    public static void logShowDailySelection(int contentIndex, String elementId) {
        // tab_name is fixed, so every daily selection event carries the same label. contentIndex
        // goes under element_index and elementId under element_id.
        LogParams params = LogParams.newBuilder()
                .put("tab_name", "Daily selection")
                .put("element_index", contentIndex)
                .put("element_id", elementId)
                .build();
        LogReporter.newTimingLogBuilder()
                .setAction("SHOW_DAILY_SELECTION")
                .setParams(params.toString())
                .log();

        ElementEventBuilder elementEventBuilder = ElementEventBuilder.builder()
                .setAction("SHOW_DAILY_SELECTION")
                .setParams(params.toString())
                .build();
        Kanas.get().addShowEvent(elementEventBuilder);
    }

    public static void logClickDailySelection(int contentId, String elementId) {
        // contentId is written under element_index, the same key the show method fills from
        // contentIndex. Both events line up when callers pass the same value, as the daily
        // recommend view holder does with getCount().
        LogParams params = LogParams.newBuilder()
                .put("tab_name", "Daily selection")
                .put("element_index", contentId)
                .put("element_id", elementId)
                .build();
        LogReporter.newClickLogBuilder()
                .setAction("CLICK_DAILY_SELECTION")
                .setParams(params.toString())
                .log();

        KanasEvent kanasEvent = KanasEvent.builder()
                .setAction("CLICK_DAILY_SELECTION")
                .setParams(params.toString())
                .build();
        Kanas.get().addClickEvent(kanasEvent);
    }

    /* Hot Search Text */
    public static void logShowHotSearchText(String searchText) {
        // Only the search text is recorded, so the show and click events for one text differ only
        // in their action name.
        LogParams params = LogParams.newBuilder()
                .put("search_text", searchText)
                .build();
        LogReporter.newTimingLogBuilder()
                .setAction("SHOW_HOT_SEARCH_TEXT")
                .setParams(params.toString())
                .log();

        ElementEventBuilder elementEventBuilder = ElementEventBuilder.builder()
                .setAction("SHOW_HOT_SEARCH_TEXT")
                .setParams(params.toString())
                .build();
        Kanas.get().addShowEvent(elementEventBuilder);
    }

    public static void logClickHotSearchText(String searchText) {
        LogParams params = LogParams.newBuilder()
                .put("search_text", searchText)
                .build();
        LogReporter.newClickLogBuilder()
                .setAction("CLICK_HOT_SEARCH_TEXT")
                .setParams(params.toString())
                .log();

        KanasEvent kanasEvent = KanasEvent.builder()
                .setAction("CLICK_HOT_SEARCH_TEXT")
                .setParams(params.toString())
                .build();
        Kanas.get().addClickEvent(kanasEvent);
    }

}
