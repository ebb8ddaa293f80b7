/*
 * Tells whether a timestamp falls in the same clock hour as now by comparing its year, month, day
 * and hour fields in local time, logging both sides.
 */
package com.kwai.xyz.push.core.util

import android.text.format.Time

object HourWindowChecker {
  fun isSameHour(timeMillis: Long): Boolean {
    val then = Time()
    then.set(timeMillis)

    val thenYear = then.year
    val thenMonth = then.month
    val thenMonthDay = then.monthDay
    val thenHour = then.hour

    PushLogger.debug(
      "PushDataUtils",
      "isSameHour: thenYear = $thenYear, thenMonth = $thenMonth, thenMonthDay = $thenMonthDay, thenHour = $thenHour"
    )

    val now = Time()
    now.set(System.currentTimeMillis())

    val nowYear = now.year
    val nowMonth = now.month
    val nowMonthDay = now.monthDay
    val nowHour = now.hour

    PushLogger.debug(
      "PushDataUtils",
      "isSameHour: nowYear = $nowYear, nowMonth = $nowMonth, nowMonthDay = $nowMonthDay, nowHour = $nowHour"
    )

    // All four fields must match, so 10:59 and 11:00 differ, and so does the same hour on another
    // day.
    return thenYear == nowYear && thenMonth == nowMonth && thenMonthDay == nowMonthDay && thenHour == nowHour
  }
}
