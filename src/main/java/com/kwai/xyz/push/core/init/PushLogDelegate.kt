/*
 * Logging contract with info, warning and error levels, where warnings and errors also carry a
 * throwable.
 */
package com.kwai.xyz.push.core.init

/**
 * 日志工具接口，可以自己实现
 */
interface PushLogDelegate {

    fun logInfo(tag: String, message: String)

    fun logWarning(tag: String, message: String, throwable: Throwable)

    fun logError(tag: String, message: String, throwable: Throwable)

}
