/*
 * Caps how many push notifications may be shown per calendar day and per hour, counting every
 * displayed message, including those that skip frequency control. canShowPush compares the shared
 * counters and last-shown time in PushShownStats with the limits from PushConfig, and
 * onMessageShown updates the same state after a display. A counter from an earlier day or hour
 * reads as zero, but it is only reset when the next display is recorded. Callers must check
 * canShowPush before showing and call onMessageShown afterwards for the limits to hold.
 */
package com.kwai.xyz.push.core.processor

import android.text.format.DateUtils
import com.kwai.xyz.push.core.config.PushConfig
import com.kwai.xyz.push.core.util.HourWindowChecker
import com.kwai.xyz.push.core.util.PushLogger
import com.kwai.xyz.push.core.util.PushShownStats

/**
 * <p>
 * FallbackController 推送消息展示兜底策略控制器
 */
object PushFallbackController {

    private const val TAG = "PushFallbackController"

    /**
     * 判断消息当前是否可以展示，根据兜底累计推送次数进行判断。
     *
     * @return 是否可以展示
     */
    fun canShowPush(): Boolean {
        PushLogger.d(TAG, "canShowPush() called")
        if (isExceedTotalCountLimit()) {// 到达累计次数上限
            PushLogger.d(TAG, "canShowPush: is exceed total count limit")
            return false
        }
        if (isExceedRangeLimit()) {
            PushLogger.d(TAG, "canShowPush: is exceed range count limit")
            return false
        }
        return true
    }

    /**
     * 判断当前时间的消息是否可以展示
     *
     * @return 是否是超过累计次数限制
     */
    private fun isExceedTotalCountLimit(): Boolean {
        PushLogger.d(TAG, "isExceedTotalCountLimit() called")
        val lastShownTimestamp = PushShownStats.getLastShowTime()
        // The stored daily count belongs to the day of the last display, so if that was yesterday
        // with 7 shows, today counts as 0.
        val shownTimesToday = if (DateUtils.isToday(lastShownTimestamp))
            PushShownStats.getShownTimesToday()
        else 0
        val maxShowTimePerDay = PushConfig.getFallbackTotalCount()
        PushLogger.d(TAG, "isExceedTotalCountLimit: " +
                "shownTimesToday = $shownTimesToday" +
                ", maxShowTimePerDay = $maxShowTimePerDay" +
                ", lastShownTimestamp = $lastShownTimestamp")
        // With a limit of 5, the fifth display today makes this true, and a limit of 0 blocks
        // every message.
        return shownTimesToday >= maxShowTimePerDay
    }

    /**
     * 判断当前时间的消息是否可以展示
     *
     * @return 是否超过每小时次数限制
     */
    private fun isExceedRangeLimit(): Boolean {
        PushLogger.d(TAG, "isExceedRangeLimit() called")
        val lastShownTimestamp = PushShownStats.getLastShowTime()
        val shownTimesThisHour =
                if (HourWindowChecker.isSameHour(lastShownTimestamp))
                    PushShownStats.getShownTimesThisHour()
                else 0
        val maxShowTimePerHour = PushConfig.getFallbackRangeCount()
        PushLogger.d(TAG, "isExceedRangeLimit: " +
                "shownTimesThisHour = $shownTimesThisHour" +
                ", maxShowTimePerHour = $maxShowTimePerHour" +
                ", lastShownTimestamp = $lastShownTimestamp")
        // Same rule per hour window: a stale hour reads as 0, and reaching the configured count
        // blocks further displays within that hour.
        return shownTimesThisHour >= maxShowTimePerHour
    }

    /**
     * PushMessage 展示后，需要记录展示次数。
     */
    fun onMessageShown() {
        PushLogger.d(TAG, "onMessageShown() called")
        // Both branches compare against the previous display time, so each counter either grows or
        // restarts at 1 for a new day or hour.
        val lastShownTimestamp = PushShownStats.getLastShowTime()
        // totalCount = count + 1
        if (DateUtils.isToday(lastShownTimestamp)) {
            PushShownStats.setShownTimesToday()
        } else {
            PushShownStats.setShownTimesToday(1)
        }
        // rangeCount + 1
        if (HourWindowChecker.isSameHour(lastShownTimestamp)) {
            PushShownStats.setShownTimesThisHour()
        } else {
            PushShownStats.setShownTimesThisHour(1)
        }
        // This must run last, because updating the timestamp first would make isToday and
        // isSameHour always true and the counters would never restart.
        PushShownStats.updateLastShowTime()
    }
}
