/*
 * Static helpers for older callers. One returns a new random UUID as a log id. The two error
 * helpers report a throwable's stack trace: logError goes through LogReporter with type 2, and
 * logErrorWithArgs builds a network event that LogManager sends.
 */
package com.dalrario.kwik.log;

import com.dalrario.kwik.log.builder.event.LogReporter;
import com.dalrario.kwik.retrofit.JsonDataParser;
import com.dalrario.util.StringUtils3;
import com.dalrario.util.ThrowableUtils;
import com.kuaishou.client.log.event.packages.nano.ClientEvent.ElementPackage;
import com.kuaishou.client.log.event.packages.nano.ClientEvent.NetworkEvent;

@Deprecated
public final class LegacyLog {

    /**
     * Each call gives a fresh random UUID from LogManager.generateUuid, so ids never repeat by
     * design.
     */
    public static String newLogId() {
        return LogManager.getInstance().generateUuid();
    }

    @Deprecated
    public static void logError(String message, Throwable tr) {
        LogReporter.create()
            .message(message)
            .type(2)
            .detail(ThrowableUtils.stackTraceToString(tr))
            .log();
    }

    @Deprecated
    public static void logErrorWithArgs(String errorUrl, Throwable e, Object... args) {
        // Uses the same type 2 as logError, and also carries the failing URL. The args go into the
        // element params as one JSON array.
        NetworkEvent networkEvent = new NetworkEvent();
        networkEvent.detail = ThrowableUtils.stackTraceToString(e);
        networkEvent.type = 2;
        networkEvent.url = errorUrl;
        networkEvent.element = new ElementPackage();
        networkEvent.element.type = 0;
        networkEvent.element.params = StringUtils3.toStringOrEmpty(JsonDataParser.INSTANCE.toJson(args));
        // LogManager sends the event later on its handler thread, so LogManager.init must already
        // have run.
        LogManager.getInstance().logNetworkEvent(networkEvent);
    }
}
