/*
 * Date helpers for millisecond timestamps. isSameDay compares calendar days in the default time
 * zone, and the format methods produce US-locale date and 24-hour time strings.
 */
package com.dalrario.kwik.message.detail.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public final class MessageDateFormat {
    public static boolean isSameDay(long time, long otherTime) {
        long diff = time - otherTime;
        // Times a day or more apart fail before the day index is compared. Times 23:59 and 00:01
        // the next day are two minutes apart but still get different day indices.
        return diff < 86400000L && diff > -86400000L && getDayIndex(time) == getDayIndex(otherTime);
    }

    // Days since the epoch in the default time zone
    private static long getDayIndex(long time) {
        return (TimeZone.getDefault().getOffset(time) + time) / 86400000;
    }

    public static String formatDate(long time) {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date(time));
    }

    public static String formatTime(long time) {
        return new SimpleDateFormat("HH:mm", Locale.US).format(new Date(time));
    }
}
