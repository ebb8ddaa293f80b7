/*
 * Formats a millisecond duration after truncating it to whole seconds: 65500 ms becomes "01:05" as
 * elapsed time, or "65s".
 */
package com.dalrario.util;

import android.text.format.DateUtils;

import java.util.concurrent.TimeUnit;

public final class TimeUtils {

    public static String formatElapsedTime(long timeMills) {
        return DateUtils.formatElapsedTime(TimeUnit.MILLISECONDS.toSeconds(timeMills));
    }

    public static String formatSeconds(long timeMills) {
        return String.format(TimeUnit.MILLISECONDS.toSeconds(timeMills) + "s");
    }
}
