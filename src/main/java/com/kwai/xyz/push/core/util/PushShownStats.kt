/*
 * Keeps push SDK settings and notification display counters in the private SharedPreferences file
 * kwai_xyz_push, which is opened on first use. The typed get and set helpers sit under named
 * accessors for per-channel tokens, limit settings with fixed defaults, last-shown timestamps and
 * shown counts. Writes use apply, so they reach disk later, though reads in the same process see
 * them at once. Nothing here resets counters or compares times; callers pass explicit values to
 * reset them.
 */
package com.kwai.xyz.push.core.util

import android.content.Context
import android.content.SharedPreferences

import com.kwai.xyz.push.core.XPush

object PushShownStats {
  private val sharedPreferencesLazy =
    lazy {
      XPush.globalContext.getSharedPreferences(
        "kwai_xyz_push",
        Context.MODE_PRIVATE
      )
    }

  private val sharedPreferences: SharedPreferences
    get() = sharedPreferencesLazy.value

  fun setInt(key: String, value: Int) {
    sharedPreferences.edit().putInt(key, value).apply()
  }

  fun getInt(key: String, defValue: Int): Int {
    return sharedPreferences.getInt(key, defValue)
  }

  fun setLong(key: String, value: Long) {
    sharedPreferences.edit().putLong(key, value).apply()
  }

  fun getLong(key: String, defValue: Long): Long {
    return sharedPreferences.getLong(key, defValue)
  }

  fun setString(key: String, value: String?) {
    sharedPreferences.edit().putString(key, value).apply()
  }

  fun getString(key: String, defaultValue: String): String {
    // A missing key returns defaultValue, which is non-null; a key stored under another type
    // throws ClassCastException.
    return sharedPreferences.getString(key, defaultValue)!!
  }

  private const val TOKEN_PREFIX = "TOKEN_PREFIX_"
  /**
   * The key is TOKEN_PREFIX_ plus "_" plus the channel, so channel 3 gives TOKEN_PREFIX__3;
   * saveToken and getToken must build it the same way.
   */
  fun saveToken(token: String, channel: Int) {
    setString(TOKEN_PREFIX + "_" + channel, token)
  }

  fun getToken(channel: Int): String {
    // Returns an empty string when no token has been saved for the channel.
    return getString(TOKEN_PREFIX + "_" + channel, "");
  }

  private const val KEY_CONFIG_MAX_COUNT_PER_DAY = "KEY_CONFIG_MAX_COUNT_PER_DAY"

  fun setMaxCountPerDay(value: Int) {
    setInt(KEY_CONFIG_MAX_COUNT_PER_DAY, value)
  }

  fun getMaxCountPerDay(): Int {
    // Defaults to 9 when never set.
    return getInt(KEY_CONFIG_MAX_COUNT_PER_DAY, 9)
  }

  private const val CONFIG_MIN_INTERVAL_IN_SECOND = "CONFIG_MIN_INTERVAL_IN_SECOND"

  fun setMinIntervalInSecond(value: Long) {
    setLong(CONFIG_MIN_INTERVAL_IN_SECOND, value)
  }

  fun getMinIntervalInSecond(): Long {
    // Defaults to 5 * 60 = 300 seconds.
    return getLong(CONFIG_MIN_INTERVAL_IN_SECOND, 5 * 60L)
  }


  private const val CONFIG_SILENCE_TIME_BEGIN = "CONFIG_SILENCE_TIME_BEGIN"

  fun setSilenceTimeBegin(value: Int) {
    setInt(CONFIG_SILENCE_TIME_BEGIN, value)
  }

  fun getSilenceTimeBegin(): Int {
    // Defaults to 0, and the end defaults to 8.
    return getInt(CONFIG_SILENCE_TIME_BEGIN, 0)
  }


  private const val CONFIG_SILENCE_TIME_END = "CONFIG_SILENCE_TIME_END"

  fun setSilenceTimeEnd(value: Int) {
    setInt(CONFIG_SILENCE_TIME_END, value)
  }

  fun getSilenceTimeEnd(): Int {
    return getInt(CONFIG_SILENCE_TIME_END, 8)
  }


  private const val CONFIG_LOCAL_QUEUE_CAPACITY = "CONFIG_LOCAL_QUEUE_CAPACITY"

  fun setLocalQueueCapacity(value: Int) {
    setInt(CONFIG_LOCAL_QUEUE_CAPACITY, value)
  }

  fun getLocalQueueCapacity(): Int {
    // Defaults to 15, the fallback total to 50 and the fallback range to 5.
    return getInt(CONFIG_LOCAL_QUEUE_CAPACITY, 15)
  }

  private const val KEY_CONFIG_FALLBACK_TOTAL_COUNT = "KEY_CONFIG_FALLBACK_TOTAL_COUNT"

  fun setFallbackTotalCount(value: Int) {
    setInt(KEY_CONFIG_FALLBACK_TOTAL_COUNT, value)
  }

  fun getFallbackTotalCount(): Int {
    return getInt(KEY_CONFIG_FALLBACK_TOTAL_COUNT, 50)
  }

  private const val KEY_CONFIG_FALLBACK_RANGE_COUNT = "KEY_CONFIG_FALLBACK_RANGE_COUNT"
  fun setFallbackRangeCount(value: Int) {
    setInt(KEY_CONFIG_FALLBACK_RANGE_COUNT, value)
  }

  fun getFallbackRangeCount(): Int {
    return getInt(KEY_CONFIG_FALLBACK_RANGE_COUNT, 5)
  }

  private const val LAST_SHOW_TIME_STAMP = "LAST_SHOW_TIME_STAMP"
  /**
   * Stores wall-clock milliseconds; getLastShowTime returns 0 until this is first called.
   */
  fun updateLastShowTime() {
    setLong(LAST_SHOW_TIME_STAMP, System.currentTimeMillis())
  }

  fun getLastShowTime(): Long {
    return getLong(LAST_SHOW_TIME_STAMP, 0L)
  }

  /**
   * Calling without an argument reads the stored count and writes it plus one, so from 2 it writes
   * 3; passing 0 resets it.
   */
  fun setShownTimesToday(value: Int = getShownTimesToday() + 1) {
    setInt("SHOWN_TIMES_TODAY", value)
  }

  fun getShownTimesToday(): Int {
    return getInt("SHOWN_TIMES_TODAY", 0)
  }

  /**
   * Works the same way as the daily count but under its own key, so the two counts move
   * independently.
   */
  fun setShownTimesThisHour(value: Int = getShownTimesThisHour() + 1) {
    setInt("SHOWN_TIMES_THIS_HOUR", value)
  }

  fun getShownTimesThisHour(): Int {
    return getInt("SHOWN_TIMES_THIS_HOUR", 0)
  }


  /**
   * Tracked apart from LAST_SHOW_TIME_STAMP, so normal messages keep their own time and daily
   * count.
   */
  private const val LAST_SHOW_NORMAL_MESSAGE_TIME_STAMP = "LAST_SHOW_NORMAL_MESSAGE_TIME_STAMP"
  fun updateLastShowNormalMessageTime() {
    setLong(LAST_SHOW_NORMAL_MESSAGE_TIME_STAMP, System.currentTimeMillis())
  }

  fun getLastShowNormalMessageTime(): Long {
    return getLong(LAST_SHOW_NORMAL_MESSAGE_TIME_STAMP, 0L)
  }

  fun setShownNormalMessageTimesToday(value: Int = getShownNormalMessageTimesToday() + 1) {
    setInt("SHOWN_NORMAL_MESSAGE_TIMES_TODAY", value)
  }

  fun getShownNormalMessageTimesToday(): Int {
    return getInt("SHOWN_NORMAL_MESSAGE_TIMES_TODAY", 0)
  }
}
