/*
 * Reads calendar fields for the current moment or for 24 hours earlier, formats timestamps and
 * millisecond durations as text, and classifies timestamps relative to today's local midnight.
 * Every method builds its own Calendar or SimpleDateFormat, so calls share no state and each uses
 * the device's default time zone. The yesterday getters subtract a fixed 24 hours from now rather
 * than stepping back one calendar day. isYesterday and isThisWeek both measure how far the input
 * lies before today's midnight and test that gap against a window.
 */
package com.kwai.chat.components.utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DateTimeUtils {

    public static int getDay() {
        Date now = new Date();
        long nowTimeMillis = now.getTime();
        // The calendar starts at the current time in the default time zone, so the field read
        // below is the local day of the month.
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(nowTimeMillis);
        return cal.get(Calendar.DAY_OF_MONTH);
    }

    public static int getMonth() {
        Date now = new Date();
        long nowTimeMillis = now.getTime();
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(nowTimeMillis);
        // Calendar.MONTH is zero-based, so adding 1 maps January to 1 and December to 12.
        return cal.get(Calendar.MONTH) + 1;
    }

    public static int getYear() {
        Date now = new Date();
        long nowTimeMillis = now.getTime();
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(nowTimeMillis);
        return cal.get(Calendar.YEAR);
    }

    public static int getYesterdayDay() {
        // A fixed span of 24 hours is subtracted, so on a day when the local clock shifted for
        // daylight saving, the result can land on a different calendar day near midnight.
        long yesterdayMillis = System.currentTimeMillis() - ( 24L * 60 * 60 * 1000);
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(yesterdayMillis);
        return cal.get(Calendar.DAY_OF_MONTH);
    }

    public static int getYesterdayMonth() {
        long yesterdayMillis = System.currentTimeMillis() - ( 24L * 60 * 60 * 1000);
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(yesterdayMillis);
        return cal.get(Calendar.MONTH) + 1;
    }

    public static int getYesterdayYear() {
        // In the first 24 hours of a year, this returns the previous year.
        long yesterdayMillis = System.currentTimeMillis() - ( 24L * 60 * 60 * 1000);;
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(yesterdayMillis);
        return cal.get(Calendar.YEAR);
    }

    public static String formatTimeInShortWithDotSplit(long timeMillis) {
        Date date = new Date(timeMillis);
        // A new formatter is built on each call, so no instance is shared between threads; the
        // output is a four-digit year, a two-digit month and a two-digit day, separated by dots,
        // in local time.
        SimpleDateFormat format = new SimpleDateFormat("yyyy.MM.dd");
        return format.format(date);
    }


    public static String parseShortTime(int time) {
        // Only exactly zero gives an empty string; any other value is formatted.
        if (time == 0) {
            return "";
        }
        StringBuilder stringBuilder = new StringBuilder();
        // The input is milliseconds, truncated to whole seconds; e.g. 3,725,000 gives 3725 s,
        // which is 1 h 2 min 5 s and renders as "01:02:05".
        int totalSeconds = time / 1000;
        int leftSeconds = totalSeconds;
        int hours = leftSeconds / 3600;

        // The hour part appears only when at least one full hour is present, so 65,000 ms renders
        // as "01:05"; 100 hours or more print in full without padding.
        if (hours > 0) {
            if (hours < 10) {
                stringBuilder.append("0");
            }

            stringBuilder.append(hours);
            stringBuilder.append(":");
        }

        leftSeconds %= 3600;
        int minutes = leftSeconds / 60;

        if (minutes < 10) {
            stringBuilder.append("0");
        }

        stringBuilder.append(minutes);
        stringBuilder.append(":");
        leftSeconds %= 60;
        int seconds = leftSeconds;

        if (seconds < 10) {
            stringBuilder.append("0");
        }

        stringBuilder.append(seconds);
        return stringBuilder.toString();
    }


    /**
     * True means the input lies strictly between today's local midnight and six days before it, so
     * timestamps from today itself return false, as do zero and negative values.
     */
    public static boolean isThisWeek(long timeMillis) {
        if (timeMillis > 0) {
            Date inputDate = new Date(timeMillis);
            Calendar today = Calendar.getInstance();
            Calendar zeroToday = Calendar.getInstance();
            int todayDay = today.get(Calendar.DAY_OF_MONTH);
            int todayMonth = today.get(Calendar.MONTH);
            int todayYear = today.get(Calendar.YEAR);

            zeroToday.set(Calendar.YEAR, todayYear);
            zeroToday.set(Calendar.MONTH, todayMonth);
            zeroToday.set(Calendar.DAY_OF_MONTH, todayDay);
            // Only the time-of-day fields need resetting, because the date fields copied from
            // today already hold the current date.
            zeroToday.set(Calendar.HOUR_OF_DAY, 0);
            zeroToday.set(Calendar.MINUTE, 0);
            zeroToday.set(Calendar.SECOND, 0);

            long zeroMillis = zeroToday.getTimeInMillis();
            // sc is how far the input lies before midnight; e.g. an input 30 hours before midnight
            // gives 108,000,000 ms, which is inside the 518,400,000 ms (six-day) window.
            long sc = zeroMillis - timeMillis;
            //今天零点之前的6天以内
            if (sc > 0 && sc < 6 * 24 * 60 * 60 * 1000L) {
                return true;
            }
        }
        return false;
    }

    /**
     * Only the local calendar year is compared, so any moment in the current year counts, whether
     * past or future.
     */
    public static boolean isThisYear(long timeMillis) {
        Calendar nowCalendar = Calendar.getInstance();
        nowCalendar.setTime(new Date());
        Calendar thenCalendar = Calendar.getInstance();
        thenCalendar.setTime(new Date(timeMillis));
        return thenCalendar.get(Calendar.YEAR) == nowCalendar.get(Calendar.YEAR);
    }

    /**
     * True only when the input falls within the 24 hours before today's local midnight, exclusive
     * at both ends; e.g. 23:00 yesterday gives an sc of one hour and returns true, while any time
     * today gives a negative sc and returns false.
     */
    public static boolean isYesterday(long timeMillis) {
        if (timeMillis > 0) {
            Date inputDate = new Date(timeMillis);
            Calendar today = Calendar.getInstance();
            Calendar zeroToday = Calendar.getInstance();
            int todayDay = today.get(Calendar.DAY_OF_MONTH);
            int todayMonth = today.get(Calendar.MONTH);
            int todayYear = today.get(Calendar.YEAR);

            zeroToday.set(Calendar.YEAR, todayYear);
            zeroToday.set(Calendar.MONTH, todayMonth);
            zeroToday.set(Calendar.DAY_OF_MONTH, todayDay);
            zeroToday.set(Calendar.HOUR_OF_DAY, 0);
            zeroToday.set(Calendar.MINUTE, 0);
            zeroToday.set(Calendar.SECOND, 0);

            long zeroMillis = zeroToday.getTimeInMillis();
            long sc = zeroMillis - timeMillis;
            //今天零点之前的24小时以内
            if (sc > 0 && sc < 24 * 60 * 60 * 1000L) {
                return true;
            }
        }
        return false;
    }
}
