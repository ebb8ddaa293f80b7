/*
 * Sends SDK log messages to logcat and to every logger in XPush.loggers, with each tag prefixed by
 * X_PUSH->. Debug messages reach logcat only when the init config reports debug mode. That flag is
 * read once and cached, while warnings and errors always reach logcat. The short alias methods
 * forward to debug, warn or error.
 */
package com.kwai.xyz.push.core.util

import android.util.Log

import com.kwai.xyz.push.core.XPush

object PushLogger {
  /**
   * Read on the first debug call, so later changes to the config are not seen.
   */
  private val debugLazy = lazy { XPush.initConfig.isDebug() }

  @JvmStatic
  fun debug(tag: String, msg: String) {
    val formatTag = formatTag(tag)
    if (isDebug()) {
      Log.d(formatTag, msg)
    }
    XPush.loggers.forEach {
      it.logInfo(formatTag, msg)
    }
  }

  @JvmStatic
  fun warn(tag: String = "", msg: String, tr: Throwable? = null) {
    val formatTag = formatTag(tag)
    Log.w(formatTag, msg, tr)
    XPush.loggers.forEach {
      // Registered loggers always get a Throwable; when none is passed, one is created from the
      // message.
      it.logWarning(formatTag, msg, tr ?: Throwable(msg))
    }
  }


  @JvmStatic
  fun error(tag: String = "", msg: String, tr: Throwable? = null) {
    val formatTag = formatTag(tag)
    Log.e(formatTag, msg, tr)
    XPush.loggers.forEach {
      it.logError(formatTag, msg, tr ?: Throwable(msg))
    }
  }

  // The other names that the SDK's files log under.
  @JvmStatic fun d(tag: String, msg: String) = debug(tag, msg)
  @JvmStatic fun log(tag: String, msg: String) = debug(tag, msg)
  @JvmStatic fun info(tag: String, msg: String) = debug(tag, msg)
  @JvmStatic @JvmOverloads fun w(tag: String, msg: String, tr: Throwable? = null) = warn(tag, msg, tr)
  @JvmStatic @JvmOverloads fun logWarn(tag: String, msg: String, tr: Throwable? = null) = warn(tag, msg, tr)
  @JvmStatic @JvmOverloads fun e(tag: String, msg: String, tr: Throwable? = null) = error(tag, msg, tr)
  @JvmStatic @JvmOverloads fun logError(tag: String, msg: String, tr: Throwable? = null) = error(tag, msg, tr)

  /**
   * Example: tag Net becomes X_PUSH->Net.
   */
  private fun formatTag(tag: String) = "X_PUSH->${tag}"

  private fun isDebug() = debugLazy.value
}
