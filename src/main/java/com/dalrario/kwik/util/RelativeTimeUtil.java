/*
 * Formats a timestamp as elapsed time before now using string resources, and checks whether two
 * timestamps fall on the same calendar day in the default time zone.
 */
package com.dalrario.kwik.util;

import com.dalrario.kwik.R;

import java.util.Calendar;

public final class RelativeTimeUtil {
    public static String getTimeAgo(long time) {
        long elapsed = System.currentTimeMillis() - time;
        long absElapsed = Math.abs(elapsed);
        // The "just now" test uses the signed difference, so any future time gives "just now";
        // past that point elapsed is at least 60000, so absElapsed equals it. The steps are
        // minutes under an hour, then hours under a day, then days under 2678400000 (31 days).
        // After that come 31-day months under 31449600000 (364 days), then 364-day years. For
        // example, 5400000 ms (90 minutes) gives 1 hour, and 40 days gives 1 month.
        return elapsed < 60000 ? ResourceUtils.getString(R.string.just_now, new Object[0]) : absElapsed < 3600000 ? ResourceUtils.getString(R.string.num_minute, Integer.valueOf((int) (absElapsed / 60000))) : absElapsed < 86400000 ? ResourceUtils.getString(R.string.num_hour, Integer.valueOf((int) (absElapsed / 3600000))) : absElapsed < 2678400000L ? ResourceUtils.getString(R.string.num_day, Integer.valueOf((int) (absElapsed / 86400000))) : absElapsed < 31449600000L ? ResourceUtils.getString(R.string.num_month, Integer.valueOf((int) (absElapsed / 2678400000L))) : ResourceUtils.getString(R.string.num_year, Integer.valueOf((int) (absElapsed / 31449600000L)));
    }

    public static String getTimeAgoWithSuffix(long time) {
        long elapsed = System.currentTimeMillis() - time;
        long absElapsed = Math.abs(elapsed);
        // Same steps and arithmetic as getTimeAgo, using the suffixed resource strings.
        return elapsed < 60000 ? ResourceUtils.getString(R.string.just_now, new Object[0]) : absElapsed < 3600000 ? ResourceUtils.getString(R.string.num_minute_with_suffix, Integer.valueOf((int) (absElapsed / 60000))) : absElapsed < 86400000 ? ResourceUtils.getString(R.string.num_hour_with_suffix, Integer.valueOf((int) (absElapsed / 3600000))) : absElapsed < 2678400000L ? ResourceUtils.getString(R.string.num_day_with_suffix, Integer.valueOf((int) (absElapsed / 86400000))) : absElapsed < 31449600000L ? ResourceUtils.getString(R.string.num_month_with_suffix, Integer.valueOf((int) (absElapsed / 2678400000L))) : ResourceUtils.getString(R.string.num_year_with_suffix, Integer.valueOf((int) (absElapsed / 31449600000L)));
    }

    public static boolean isSameDay(long time, long otherTime) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time);
        Calendar calendar2 = Calendar.getInstance();
        calendar2.setTimeInMillis(otherTime);
        // Year and day-of-year are compared in the default time zone, so the same pair of instants
        // can give different answers on devices set to different zones.
        return calendar.get(Calendar.YEAR) == calendar2.get(Calendar.YEAR) && calendar.get(Calendar.DAY_OF_YEAR) == calendar2.get(Calendar.DAY_OF_YEAR);
    }
}
