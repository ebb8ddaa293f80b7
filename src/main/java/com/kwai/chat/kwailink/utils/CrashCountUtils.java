package com.kwai.chat.kwailink.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.kwai.chat.kwailink.base.KwaiLinkGlobal;
import com.kwai.chat.kwailink.data.CrashCountInfo;

/**
 * Counts the link service's crashes per day, in the link's preferences, so that a service that
 * keeps crashing is not restarted again and again.
 */
public class CrashCountUtils {

    private static final String PREF_NAME = "kwailink_crash";
    private static final String KEY_DAY = "day";
    private static final String KEY_COUNT = "count";

    private static SharedPreferences getPreferences() {
        Context context = KwaiLinkGlobal.getContext();
        return context == null ? null : context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    /**
     * The crashes recorded today; null when none or the link is not initialized.
     */
    public static CrashCountInfo getTodayCrashInfo() {
        SharedPreferences sp = getPreferences();
        if (sp == null) {
            return null;
        }
        CrashCountInfo info = new CrashCountInfo(sp.getString(KEY_DAY, ""), sp.getInt(KEY_COUNT, 0));
        return info.isToday() ? info : null;
    }

    /**
     * Records one more crash today; the count starts again each day.
     */
    public static void increaseCrashCount() {
        SharedPreferences sp = getPreferences();
        if (sp == null) {
            return;
        }
        CrashCountInfo info = getTodayCrashInfo();
        sp.edit().putString(KEY_DAY, CrashCountInfo.today())
                .putInt(KEY_COUNT, info == null ? 1 : info.getCount() + 1).apply();
    }
}
