package com.kwai.middleware.azeroth.logger;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Kinds of ExceptionEvent; ExceptionEvent.typeName gives their names.
 */
@Retention(RetentionPolicy.SOURCE)
public @interface ExceptionType {
    int UNKNOWN_TYPE = 0;
    int CRASH = 1;
    int EXCEPTION = 2;
    int ANR = 3;
    int NATIVE_CRASH = 4;
    int OOM = 5;
}
