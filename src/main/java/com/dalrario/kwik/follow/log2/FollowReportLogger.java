/*
 * Sends one impression log with the fixed type 1225 and the given status code.
 */
package com.dalrario.kwik.follow.log2;

import com.dalrario.kwik.log.builder.event.LogReporter;

public final class FollowReportLogger {
    public static void reportEvent(int status) {
        LogReporter.newImpressionLogBuilder().setStatus(status).setType(1225).log();
    }
}
