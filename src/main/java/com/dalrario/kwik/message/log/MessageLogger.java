/*
 * Reports three analytics events, each carrying only the author_id parameter as a serialized
 * string. Entering a message detail screen reports a show event with action SHOW_MESSAGE. Blocking
 * and reporting a user report click events with PULL_TO_BACKLIST and INFORM_USER.
 */
package com.dalrario.kwik.message.log;

import com.dalrario.kwik.log.LogParams;
import com.dalrario.kwik.log.builder.event.LogReporter;

public final class MessageLogger {

    public static void logEnterDetail(String authorId) {
        LogReporter.showEvent().setParams(
                LogParams.newBuilder()
                        .put("author_id", authorId)
                        .build().toString())
                .setAction("SHOW_MESSAGE").report();
    }

    public static void logBlock(String authorId) {
        LogReporter.clickEvent().setParams(
                LogParams.newBuilder()
                        .put("author_id", authorId)
                        .build().toString())
                .setAction("PULL_TO_BACKLIST").report();
    }

    public static void logReport(String authorId) {
        LogReporter.clickEvent().setParams(
                LogParams.newBuilder()
                        .put("author_id", authorId)
                        .build().toString())
                .setAction("INFORM_USER").report();
    }
}
