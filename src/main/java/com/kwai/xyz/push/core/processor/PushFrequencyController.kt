/*
 * Applies the regular display rules for messages that do not skip frequency control: a configured
 * quiet period of hours, a minimum gap since the last such display, and a daily maximum. It keeps
 * its own counters and timestamp in PushShownStats, separate from the fallback ones, and
 * XPushProcessor calls onMessageShown only for messages that honour frequency control. canShowPush
 * checks the rules in that order and stops at the first one that blocks.
 */
package com.kwai.xyz.push.core.processor

import android.text.format.DateUtils
import com.kwai.xyz.push.core.config.PushConfig
import com.kwai.xyz.push.core.util.PushLogger
import com.kwai.xyz.push.core.util.PushShownStats
import java.util.Calendar
import kotlin.math.abs

/**
 * <p>
 * FrequencyController 消息展示频率控制器
 */
object PushFrequencyController {

    private const val TAG = "PushFrequencyController"

    /**
     * 判断消息当前是否可以展示，根据静默时段、静默间隔、限制条数等条件判断。
     *
     * @return 是否可以展示
     */
    fun canShowPush(): Boolean {
        PushLogger.d(TAG, "canShowPush() called")
        if (isDuringSleepTime()) {// 处于静默时段
            PushLogger.d(TAG, "canShowPush: is during sleep time")
            return false
        }
        if (isCoolingDown()) {// 处于静默间隔
            PushLogger.d(TAG, "canShowPush: is cooling down")
            return false
        }
        if (isExceedCountLimit()) {// 当天已展示消息达到配置数量
            PushLogger.d(TAG, "canShowPush: is exceed count limit")
            return false
        }
        return true
    }

    /**
     * 判断当前时间是否处于静默时段
     *
     * @return 是否处于静默时段
     */
    private fun isDuringSleepTime(): Boolean {
        val currentHour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY)
        val silenceTimeBegin = PushConfig.getSilenceTimeBegin()
        val silenceTimeEnd = PushConfig.getSilenceTimeEnd()
        PushLogger.d(TAG, "isDuringSleepTime() called " +
                "silenceTimeBegin = $silenceTimeBegin" +
                ", silenceTimeEnd = $silenceTimeEnd" +
                ", current hour is $currentHour")
        // Whole hours are compared, with the end hour excluded. With begin 1 and end 7, hours 1 to
        // 6 are quiet; with begin 22 and end 8 the window wraps midnight, so hours 22, 23 and 0 to
        // 7 are quiet.
        return when {
            silenceTimeBegin == silenceTimeEnd -> false // 当前配置为不生效
            silenceTimeBegin < silenceTimeEnd -> currentHour in silenceTimeBegin until silenceTimeEnd
            else -> currentHour < silenceTimeEnd || currentHour >= silenceTimeBegin
        }
    }

    /**
     * 判断 PushMessage 是否还在静默期。
     *
     * @return 是否还在静默期
     */
    private fun isCoolingDown(): Boolean {
        val coolingInterval = PushConfig.getMinPushIntervalMillis()
        val lastShownTime = PushShownStats.getLastShowNormalMessageTime()
        val nowTime = System.currentTimeMillis()
        PushLogger.d(TAG, "isCoolingDown: " +
                "lastShownTime = $lastShownTime" +
                ", nowTime = $nowTime" +
                ", interval = $coolingInterval")
        // A last time of 0 or less means no regular message was shown yet. abs also treats a
        // timestamp in the future as recent, so a clock set back still blocks; with a 30-minute
        // interval, a display 10 minutes ago blocks.
        return lastShownTime > 0 && abs(lastShownTime - nowTime) < coolingInterval
    }

    /**
     * 判断当前时间的消息是否可以展示
     *
     * @return 是否超过当天次数限制
     */
    private fun isExceedCountLimit(): Boolean {
        val lastShownTimestamp = PushShownStats.getLastShowNormalMessageTime()
        // A count from a previous day reads as 0, so the first message of a new day passes even
        // before onMessageShown restarts the counter.
        val shownTimesToday = if (DateUtils.isToday(lastShownTimestamp))
            PushShownStats.getShownNormalMessageTimesToday()
        else 0
        val maxShowTimePerDay = PushConfig.getMaxTotalCount()
        PushLogger.d(TAG, "isExceedCountLimit: " +
                "shownTimesToday = $shownTimesToday" +
                ", maxShowTimePerDay = $maxShowTimePerDay" +
                ", lastShownTimestamp = $lastShownTimestamp")
        return shownTimesToday >= maxShowTimePerDay
    }

    /**
     * PushMessage 展示后，需要记录展示次数。
     */
    fun onMessageShown() {
        PushLogger.d(TAG, "onMessageShown() called")
        // The old timestamp is read before it is replaced, so a display on a new day restarts the
        // count at 1, while one on the same day adds to it.
        val lastShownTimestamp = PushShownStats.getLastShowNormalMessageTime()
        if (DateUtils.isToday(lastShownTimestamp)) {
            PushShownStats.setShownNormalMessageTimesToday()
        } else {
            PushShownStats.setShownNormalMessageTimesToday(1)
        }
        PushShownStats.updateLastShowNormalMessageTime()
    }
}
