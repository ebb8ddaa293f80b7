package com.kwai.chat.components.mylogger;

/**
 * Trace levels as bits, so a tracer's level is a mask: 63 enables all six.
 */
public interface TraceLevel {
    int VERBOSE = 1;
    int DEBUG = 2;
    int INFO = 4;
    int WARN = 8;
    int ERROR = 16;
    int ASSERT = 32;
    int ALL = 63;
}
