package com.kwai.chat.kwailink.data;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * How many times the link service crashed on one day.
 */
public class CrashCountInfo {

    private final String day;
    private final int count;

    public CrashCountInfo(String day, int count) {
        this.day = day;
        this.count = count;
    }

    public static String today() {
        return new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date());
    }

    public String getDay() {
        return day;
    }

    public int getCount() {
        return count;
    }

    public boolean isToday() {
        return today().equals(day);
    }
}
