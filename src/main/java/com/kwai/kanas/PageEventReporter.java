/*
 * Declares one callback for reporting a page show event with page info, action and event types,
 * nullable status, result status and stay time, and two flags.
 */
package com.kwai.kanas;

import com.kwai.kanas.page.UrlInfo;

public interface PageEventReporter {
    void addPageShowEvent(UrlInfo pageRecord,
                          int actionType,
                          int eventType,
                          Integer status,
                          Integer resultStatus,
                          Long stayTime,
                          boolean fromDb,
                          boolean fillPref);
}
