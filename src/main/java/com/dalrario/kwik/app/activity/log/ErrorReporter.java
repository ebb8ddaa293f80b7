package com.dalrario.kwik.app.activity.log;

import android.util.Log;

import com.dalrario.kwik.log.event.LogReporter;
import com.kwai.kanas.Kanas;

/**
 * Helper methods used to report caught exceptions.
 * Errors are reported both to {@link LogReporter} and to Kanas.
 */
public final class ErrorReporter {


    private ErrorReporter() {
        /* pseudo constructor */
    }

    /**
     * Report the exception message to {@link LogReporter},
     * this makes sure that stack trace will be logged even if this error is caught.
     *
     * @param throwable Throwable to be reported
     */
    public static void report(Throwable throwable) {
        // Prints to standard error first, then flattens the trace: every newline and tab becomes
        // "#", so "E\n\tat A" becomes "E##at A" and the trace fits in one message. Both sinks
        // receive type 2.
        throwable.printStackTrace();

        // Replace line feeds and tabs for further analysing.
        String stack = Log.getStackTraceString(throwable).replaceAll("[\n\t]", "#");

        // Write exception into the client log.
        LogReporter.newExposureLogBuilder().withType(2).withSource(stack).send();

        // Write exception into Kanas.
        Kanas.get().addExceptionEvent(stack, 2);
    }


}
